// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk;

public class MBridgeConstans {
    public static final String PLACEMENT_ID = "placement_id";
    public static final int IVREWARDALERT_STATUS_NOTSHOWN = 0;
    public static final int IVREWARDALERT_STATUS_CLICKCONTINUE = 1;
    public static final int IVREWARDALERT_STATUS_CLICKCANCEL = 2;
}
