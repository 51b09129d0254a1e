// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk.out;

/**
 * Names the ad that a callback is about; the adapter reads nothing of it.
 */
public class MBridgeIds {
}
