/*
 * Result-code strings for the face verification flow, gathered as public static fields that other
 * classes read by name. None is final, so any code can reassign one and every later reader sees
 * the new value.
 */
package face;

import com.dtf.face.api.IDTResponseCode;

/**
 * Collection of error-code constants.
 */
public class ErrorCodes {

    /**
     * Each codeZ field holds exactly the text after "code" in its name, for example codeZ5115_2 is
     * "Z5115_2"; the numbers are not contiguous.
     */
    public static String codeZ1039 = "Z1039";
    public static String codeZ1040 = "Z1040";
    public static String codeZ1042 = "Z1042";
    public static String codeZ1043 = "Z1043";

    /**
     * These two take their values from the face library's IDTResponseCode constants rather than
     * literals, so they follow whatever that library defines.
     */
    public static String netVerifySuccess = IDTResponseCode.ZIM_NET_VERIFY_SUCCESS;
    public static String netInitSuccess = IDTResponseCode.ZIM_NET_INIT_SUCCESS;

    public static String verifyErrorPrefix = "VerifyError|";

    public static String codeZ5112 = "Z5112";
    public static String codeZ5113 = "Z5113";
    public static String codeZ5114 = "Z5114";
    public static String codeZ5115_2 = "Z5115_2";
    public static String codeZ5115_4 = "Z5115_4";
    public static String codeZ5116 = "Z5116";
    public static String codeZ6003 = "Z6003";
    public static String codeZ6004 = "Z6004";

    public static String codeZ1000 = "Z1000";
    public static String codeZ1001 = "Z1001";
    public static String codeZ1002 = "Z1002";
    public static String codeZ1003 = "Z1003";
    public static String codeZ1004 = "Z1004";
    public static String codeZ1005 = "Z1005";

    public static String codeZ1006 = "Z1006";
    public static String codeZ1008 = "Z1008";
    public static String codeZ1009 = "Z1009";
    public static String codeZ1011 = "Z1011";
    public static String codeZ1012 = "Z1012";
    public static String codeZ1013 = "Z1013";

    public static String codeZ1018 = "Z1018";
    public static String codeZ1019 = "Z1019";
    public static String codeZ1020 = "Z1020";
    public static String codeZ1021 = "Z1021";

    public static String codeZ1023 = "Z1023";
    public static String codeZ1024 = "Z1024";
    public static String codeZ1025 = "Z1025";
    public static String codeZ1026 = "Z1026";

    public static String codeZ1027 = "Z1027";
    public static String codeZ1028 = "Z1028";
    public static String codeZ1030 = "Z1030";

    public static String codeZ1035 = "Z1035";
    public static String codeZ1036 = "Z1036";
    public static String codeZ1037 = "Z1037";
}
