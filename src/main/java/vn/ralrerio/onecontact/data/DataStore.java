package vn.ralrerio.onecontact.data;

/**
 * In-memory values shared by the screens while the process lives.
 */
public class DataStore {
}
