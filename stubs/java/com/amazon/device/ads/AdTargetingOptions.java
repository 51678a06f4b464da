// Stand-in for Amazon's ad targeting options (not served): carries no options.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
