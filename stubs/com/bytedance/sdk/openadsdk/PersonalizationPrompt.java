// Stand-in for the ad SDK's PersonalizationPrompt: no real ads, no network.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
