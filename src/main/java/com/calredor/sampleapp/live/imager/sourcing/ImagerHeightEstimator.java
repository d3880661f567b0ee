/*
 * Works out the pixel height of one item in the live view from a total allocatable height and the
 * current UI type. The constructor injects the UI state and fills one table of fractions per
 * orientation. getItemHeight reads the orientation and UI type at call time and scales the stored
 * total by the matching fraction. In portrait it also uses the item index, so the first items get
 * a larger share.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.calredor.sampleapp.live.uiManager.UiType;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.HashMap;

import javax.inject.Inject;

public class ImagerHeightEstimator {

    private TaggedLogger logger = new TaggedLogger("ItemHeightResolver");

    @Inject
    UiState uiState;
    /**
     * Stays 0 until setTotalAllocatableHeight is called, so every height computed before then is
     * 0.
     */
    private int totalHeight = 0;
    /**
     * Fraction of the total height per UI type; a type missing from the map for the current
     * orientation yields height 0 and an error log.
     */
    private HashMap<UiType, Float> portraitRatio;
    private HashMap<UiType, Float> landscapeRatio;

    public ImagerHeightEstimator() {
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        portraitRatio = new HashMap();
        landscapeRatio = new HashMap();

        //for portrait mode
        portraitRatio.put(UiType.ZeroImage, 0f);
        portraitRatio.put(UiType.OneImage, 1f);
        portraitRatio.put(UiType.TwoImage, 1f / 2);
        portraitRatio.put(UiType.ThreeImage, 4f / 5);
        portraitRatio.put(UiType.FourImage, 2f / 5);
        portraitRatio.put(UiType.FiveImage, 3f / 5);
        portraitRatio.put(UiType.SevenImage, 2f / 5);
        portraitRatio.put(UiType.TenImage, 1f / 5); // each is 1 / 5

        //for landscape mode
        landscapeRatio.put(UiType.ZeroImage, 0f);
        landscapeRatio.put(UiType.OneImage, 1f);
        landscapeRatio.put(UiType.TwoImage, 1f);
        landscapeRatio.put(UiType.FourImage, 1f / 2);
        // Landscape uses one fraction for every index, e.g. NineImage with a total of 900 gives
        // 300 for each item.
        landscapeRatio.put(UiType.NineImage, 1f / 3);
        landscapeRatio.put(UiType.SixteenImage, 1f / 4);
    }

    public int getItemHeight(int index) {
        UiType uiType = uiState.getUiType();
        if (OrientationInfo.isInLandscapeMode()) {
            Float ratio = landscapeRatio.get(uiType);
            // ThreeImage, FiveImage, SevenImage and TenImage have no landscape entry, so in
            // landscape they end here with 0.
            if (ratio != null)
                return (int) (totalHeight * ratio);
            else {
                logger.error("getItemHeight >> landscape > ratio not found for uiType = " + uiType);
                return 0;
            }
        } else {
            Float ratio = portraitRatio.get(uiType);
            if (ratio != null)
                switch (uiType) {
                    case ZeroImage:
                    case OneImage:
                    case TwoImage:
                    case TenImage:
                        return (int) (totalHeight * ratio);
                    case ThreeImage:
                        // Index 0 gets 4/5 of the height and every other index the remaining 1/5;
                        // a total of 1000 gives 800 for index 0 and about 200 for the rest,
                        // truncated by the int cast.
                        return index == 0 ? (int) (totalHeight * ratio) : (int) (totalHeight * (1 - ratio));
                    case FiveImage:
                        return index == 0 ? (int) (totalHeight * ratio) : (int) (totalHeight * (1 - ratio) / 2);
                    case SevenImage:
                        return index == 0 ? (int) (totalHeight * ratio) : (int) (totalHeight * (1 - ratio) / 3);
                    case FourImage:
                        // The first two indices get 2/5 each, and any later index gets what is
                        // left, 1 - 2 × 2/5 = 1/5.
                        return (index == 0 || index == 1) ? (int) (totalHeight * ratio) : (int) (totalHeight * (1 - (ratio * 2)));
                    default:
                        logger.error("getItemHeight >> portrait > not supported. uiType = " + uiType);
                        return 0;
                }
            else {
                logger.error("getItemHeight >> portrait > ratio not found for uiType = " + uiType);
                return 0;
            }
        }
    }

    /**
     * The value is stored as given, with no check for zero or negative heights.
     */
    public void setTotalAllocatableHeight(int totalAllocatableHeight) {
        logger.log("totalAllocatableHeight = " + totalAllocatableHeight);
        this.totalHeight = totalAllocatableHeight;
    }

    public int getTotalHeight() {
        return totalHeight;
    }
}
