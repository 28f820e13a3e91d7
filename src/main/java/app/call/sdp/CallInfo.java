package app.call.sdp;

public class CallInfo {

    public final String prefix;
    public final String key;
    public final String value;

    public CallInfo(String prefix, String key, String value) {
        this.prefix = prefix;
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // Renders as prefix[key:value], e.g. "in", "a", "b" gives in[a:b].
        return prefix + "[" + key + ":" + value + "]";
    }
}
