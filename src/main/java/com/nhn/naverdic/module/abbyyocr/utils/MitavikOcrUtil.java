/*
 * Geometry helpers for recognized text regions. sortRecArea merges vertically overlapping
 * rectangles into blocks, and cutRecArea scales a rectangle from view coordinates to bitmap pixels
 * and crops it.
 */
package com.nhn.naverdic.module.abbyyocr.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nhn.naverdic.module.abbyyocr.views.MaskView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MitavikOcrUtil {
	public static final String ABBYYOCR_MODULE_SHARED_PRE_NAME = "abbyyocr_module";

	/**
	 * 리스트에 있는 영역이 상하위 영역인 경우, 겹치는 영역을 머지시켜 줍니다.
	 * 
	 * @param originalArea
	 *            원본 영역 목록
	 * 
	 * @return 머지된 영역 목록
	 * */
	public static ArrayList<RectF> sortRecArea(ArrayList<RectF> originalArea) {
		// Sorts the caller's list in place. The merge loop also removes absorbed entries from it,
		// so the caller's list is changed.
		Collections.sort(originalArea, new Comparator<RectF>() {
			@Override
			public int compare(RectF lhs, RectF rhs) {
				return Float.compare(lhs.top, rhs.top);
			}
		});
		ArrayList<RectF> sortedRecAreaList = new ArrayList<RectF>();
		for (int i = 0; i < originalArea.size(); i++) {
			// Copied so that the rectangles in the input are not altered.
			RectF actualRectF = new RectF();
			RectF rf = originalArea.get(i);
			actualRectF.left = rf.left;
			actualRectF.top = rf.top;
			actualRectF.right = rf.right;
			actualRectF.bottom = rf.bottom;

			int startCompareIndex = i + 1;
			// Since the list is sorted by top, the current rectangle's top is the smallest and
			// never changes, but its bottom can grow. Example: A 0..10, B 5..20 and C 15..30 all
			// merge into 0..30, because C overlaps only the grown bottom.
			for (int j = startCompareIndex; j < originalArea.size(); j++) {
				RectF rectCompare = originalArea.get(j);

				// The test is strict, so a rectangle whose top equals the current bottom starts a
				// new block.
				if (rectCompare.top < actualRectF.bottom) {
					if (rectCompare.left < actualRectF.left) {
						actualRectF.left = rectCompare.left;
					}

					if (rectCompare.right > actualRectF.right) {
						actualRectF.right = rectCompare.right;
					}

					if (rectCompare.bottom > actualRectF.bottom) {
						actualRectF.bottom = rectCompare.bottom;
					}

					originalArea.remove(j);
					// Stepping back keeps the element that shifted into index j from being skipped
					// after the removal.
					j = j > 0 ? j - 1 : j;
				}
			}
			sortedRecAreaList.add(actualRectF);
		}
		return sortedRecAreaList;
	}

	/**
	 * 전달된 비트맵으로부터 전달된 영역을 잘라서 리턴합니다.
	 * 
	 * @param recArea
	 *            자를 영역
	 * @param originalImg
	 *            원본 이미지
	 * @param containerView
	 *            원본 이미지가 보여지고 있는 뷰
	 * 
	 * @return 잘라낸 이미지
	 * */
	public static Bitmap cutRecArea(RectF recArea, Bitmap originalImg, MaskView containerView) {

		// Ratios from view size to bitmap pixels. For example, a 1440-pixel-wide bitmap in a
		// 720-wide view gives 2, so a left edge of 100 becomes 200.
		float widthRatio = (float) originalImg.getWidth() / containerView.getViewWidth();
		float heightRatio = (float) originalImg.getHeight() / containerView.getViewHeightWithOffset();

		int areaLeft = (int) (recArea.left * widthRatio), areaRight = (int) (recArea.right * widthRatio);
		int areaTop = (int) (recArea.top * heightRatio), areaBottom = (int) (recArea.bottom * heightRatio);

		// 새로 생성되는 비트맵이 넘치지 않게 하기 위해서
		int originalWidth = originalImg.getWidth();
		int originalHeight = originalImg.getHeight();
		// Only the right and bottom edges are clamped to the bitmap size. Left and top are used as
		// scaled.
		if (areaRight > originalWidth) {
			areaRight = originalWidth;
		}

		if (areaBottom > originalHeight) {
			areaBottom = originalHeight;
		}

		int cuttingWidth = areaRight - areaLeft;
		int cuttingHeight = areaBottom - areaTop;

		return Bitmap.createBitmap(originalImg, areaLeft, areaTop, cuttingWidth, cuttingHeight);
	}
}
