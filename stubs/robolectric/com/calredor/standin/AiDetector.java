// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: the camera's
// object detector. It looks at the picture the camera sends (H264's moving gradient) and reports
// every bright stripe in it as a box, in the JSON the camera's AI data carries.
package com.calredor.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AiDetector {

    /** Pixels at least this bright belong to a stripe. */
    private static final int BRIGHT = 166;
    /** Smaller bright patches (corner slivers) are not reported. */
    private static final int MIN_PIXELS = 64;

    private AiDetector() {
    }

    /** The boxes of the bright stripes in the picture of frame n: minX, minY, maxX, maxY in video pixels. */
    static String detect(int n, long timestamp) {
        int w = H264.WIDTH, h = H264.HEIGHT;
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        List<Map<String, Object>> boxes = new ArrayList<>();
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || H264.luma(start % w, start / w, n) < BRIGHT) continue;
            int minX = w, minY = h, maxX = -1, maxY = -1, count = 0, top = 0;
            seen[start] = true;
            stack[top++] = start;
            while (top > 0) {
                int p = stack[--top], x = p % w, y = p / w;
                count++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : next) {
                    if (q >= 0 && !seen[q] && H264.luma(q % w, q / w, n) >= BRIGHT) {
                        seen[q] = true;
                        stack[top++] = q;
                    }
                }
            }
            if (count < MIN_PIXELS) continue;
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("minX", minX);
            box.put("minY", minY);
            box.put("maxX", maxX + 1);
            box.put("maxY", maxY + 1);
            box.put("label", "bright stripe");
            // How much of the box the stripe fills.
            box.put("confidence", Math.round(100f * count / ((maxX - minX + 1) * (maxY - minY + 1))));
            box.put("tag", "stripe");
            box.put("eventType", "object");
            box.put("timestamp", timestamp);
            boxes.add(box);
        }
        return new Gson().toJson(boxes);
    }
}
