// Stand-in for the ad SDK's personalization prompt: the type only, as no placeholder ad carries one.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {

    private PersonalizationPrompt() {
    }
}
