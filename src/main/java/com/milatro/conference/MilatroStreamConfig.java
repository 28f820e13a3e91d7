package com.milatro.conference;

/**
 * Media flags for the two-argument MilatroStream constructor.
 */
public class MilatroStreamConfig {
	
	public boolean audio;
	public boolean screen;
	public boolean video;
}
