/*
 * Plain holder for the card stack's sizes, offsets, translation and scale limits, exposed as
 * public fields with no validation or derived values.
 */
package com.fentetix.tinder.widget.swipecard;

public class SwipeCardParams {

	/** 卡片宽度 */
	public float width;

	/** 卡片高度 */
	public float height;

	/** 前一张卡片的宽度偏移 */
	public float preWidth;

	/** 前一张卡片的高度偏移 */
	public float preHeight;

	/** 当前卡片的Y坐标 */
	public float translationY;

	/** 卡片最大的Y轴偏移 */
	public float maxTranslationY;

	/** 卡片层叠效果的最大缩放比例 */
	public float maxScale;

	/** 卡片层叠效果的最小缩放比例 */
	public float minScale;
	
	/**
	 * Formats every field as "name = value" in declaration order, comma-separated inside brackets,
	 * for logging.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		sb.append("width = ").append(this.width).append(",");
		sb.append("height = ").append(this.height).append(",");
		sb.append("preWidth = ").append(this.preWidth).append(",");
		sb.append("preHeight = ").append(this.preHeight).append(",");
		sb.append("translationY = ").append(this.translationY).append(",");
		sb.append("maxTranslationY = ").append(this.maxTranslationY).append(",");
		sb.append("maxScale = ").append(this.maxScale).append(",");
		sb.append("minScale = ").append(this.minScale);
		sb.append(" ]");
		return sb.toString();
	}

}
