/*
 * Constants shared by implementing this interface: one coordinate system name and integer location
 * result codes, each named as a success or a failure for GPS, network, offline, cache or server.
 */
package com.fentetix.tinder.location;

public interface LocationConstants {
    
	//百度坐标系
    public static final String COORDINATE_TYPE = "bd09ll";
    
    /**
     * The codes are not in contiguous ranges by outcome; for example success 65 sits between
     * failures 63 and 67, so compare against the named constants.
     */
    public static final int CODE_SUCCESS_GPS = 61;
    public static final int CODE_FAILED_GPS = 62;
    public static final int CODE_FAILED_INTERNET = 63;
    public static final int CODE_FAILED_OFFLINE = 67;
    public static final int CODE_SUCCESS_LOCAL_CACHE = 65;
    public static final int CODE_SUCCESS_OFFLINE = 66;
    public static final int CODE_SUCCESS_LOCAL = 68;
    public static final int CODE_SUCCESS_INTERNET = 161;
    public static final int CODE_FAILED_SERVER2 = 162;
    public static final int CODE_FAILED_SERVER3 = 163;
    public static final int CODE_FAILED_SERVER4 = 164;
    public static final int CODE_FAILED_SERVER5 = 165;
    public static final int CODE_FAILED_SERVER6 = 166;
    public static final int CODE_FAILED_SERVER7 = 167;
    
}
