/*
 * Builds the journey category for a journey type: Old Testament, New Testament or community. Any
 * other value throws IllegalArgumentException, and a null type makes the switch throw
 * NullPointerException.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.core.ApplicationController;

public class JourneyCategoryFactory {
    public static JourneyCategory create(JourneyPagerAdapter.JourneyType journeyType, ApplicationController controller) {
        switch (journeyType) {
            case OLD_TESTAMENT:
                return new OldTestamentJourneyCategory(controller);
            case NEW_TESTAMENT:
                return new NewTestamentJourneyCategory(controller);
            case COMMUNITY:
                return new CommunityJourneyCategory(controller);
            default:
                throw new IllegalArgumentException("Invalid journey type: " + journeyType);
        }
    }
}
