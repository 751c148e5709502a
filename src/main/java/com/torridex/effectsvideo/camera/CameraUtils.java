/*
 * Two independent static helpers: one maps a touch on the preview view to a focus rectangle in the
 * camera's -1000 to 1000 space, and the other picks a supported preview size that matches the
 * recording aspect ratio. The size search sorts the supported list in place by ascending width,
 * and its early stop relies on that order.
 */
package com.torridex.effectsvideo.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Utils类。用于计算预览层大小，对焦大小等
 */
public class CameraUtils {

    /**
     * 获取触屏对焦区域大小
     * @param previewContainer 预览view
     * @param touchY 触点的y坐标
     * @param touchX 触点的x坐标
     * @param scaleSize 对焦区域大小的缩放比例
     * @return 对焦区域，坐标范围为-1000到1000
     */
    public static Rect getTouchFocusRect(View previewContainer, float touchY, float touchX,
            float scaleSize) {
        float y = previewContainer.getHeight() - touchY;
        int focusSize = Float.valueOf(300 * scaleSize).intValue();
        // E.g. a 1000x2000 view touched at (500, 500) with scaleSize 1 gives y 1500 after the
        // flip, center (0, 500) and rect (-150, 350, 150, 650).
        int centerX = (int) (touchX / previewContainer.getWidth() * 2000 - 1000);
        int centerY = (int) (y / previewContainer.getHeight() * 2000 - 1000);

        final int FOCUS_MAX_WIDTH = 1000;
        final int FOCUS_MIN_WIDTH = -1000;
        int left = clamp(centerX - focusSize / 2, FOCUS_MIN_WIDTH, FOCUS_MAX_WIDTH);
        // Right and bottom come from the clamped left and top. So at the low edges the rect keeps
        // full size (centerX -1000 gives -1000..-700), but at the high edges it shrinks (centerX
        // 1000 gives 850..1000).
        int right = clamp(left + focusSize, FOCUS_MIN_WIDTH, FOCUS_MAX_WIDTH);
        int top = clamp(centerY - focusSize / 2, FOCUS_MIN_WIDTH, FOCUS_MAX_WIDTH);
        int bottom = clamp(focusSize + top, FOCUS_MIN_WIDTH, FOCUS_MAX_WIDTH);

        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * 根据比例选择视频录制时最佳预览大小
     * @param parameters 相机参数
     * @param cameraRecordSize 录制大小
     * @param w 找到合适大小后可接受的最大预览高
     * @return 最佳预览大小，参数为空时返回null
     */
    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters,
            Camera.Size cameraRecordSize, int w) {

        Camera.Size optimalSize = null;
        if (parameters == null || cameraRecordSize == null) {
            return optimalSize;
        }
        // 根据宽度升序排列
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Collections.sort(sizes, new WidthAscComparator());
        double cameraPreviewRatio = (double) cameraRecordSize.width / cameraRecordSize.height;
        double minDiffHeight = Double.MAX_VALUE;
        int cameraPreviewHeight = cameraRecordSize.height;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                double currRatio = (double) size.width / size.height;
                // 比例相同，且屏幕足以容纳Ui view的高时，取小的
                if (Math.abs(currRatio - cameraPreviewRatio) <= 0.05) {
                    // E.g. record size 1280x720 with candidates 960x540, 1280x720 and 1920x1080:
                    // with w 600, 960x540 is taken first and the loop stops at 1280x720; with w
                    // 1080, 1280x720 is taken, since its height difference is zero.
                    if (optimalSize != null && size.height > w) {
                        // 找到了合适的预览大小后，忽略大的
                        break;
                    }
                    // Strict less-than keeps the earlier, narrower size when two heights are
                    // equally close.
                    if (Math.abs(size.height - cameraPreviewHeight) < minDiffHeight) {
                        optimalSize = size;
                        minDiffHeight = Math.abs(size.height - cameraPreviewHeight);
                    }
                }
            }
        }
        // 如果没有找到合适的，则找高度最接近的
        if (optimalSize == null) {
            // The fallback ignores the ratio and takes the height nearest the recording height.
            minDiffHeight = Double.MAX_VALUE;
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (Math.abs(size.height - cameraPreviewHeight) < minDiffHeight) {
                        optimalSize = size;
                        minDiffHeight = Math.abs(size.height - cameraPreviewHeight);
                    }
                }
            }
        }
        return optimalSize;
    }
}
