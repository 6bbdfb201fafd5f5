// Stand-in for the ad SDK's dislike info: the filter words an ad offers.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {

    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /**
     * The placeholder ads carry no personalization prompt.
     */
    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }
}
