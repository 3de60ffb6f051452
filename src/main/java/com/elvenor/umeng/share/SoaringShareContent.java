/*
 * Mutable holder for one piece of shareable content; ShareHelper builds its share text from the
 * title, body and link, and uses the title as the subject.
 */
package com.elvenor.umeng.share;

import android.graphics.Bitmap;

/**
 * 分享内容：标题、正文、链接、图片及图片地址
 */
public class SoaringShareContent {

	private String title;// 标题

	private String content;// 正文

	private String contentUrl;// 内容链接

	/**
	 * A reference to the in-memory bitmap is kept for as long as this holder is reachable.
	 */
	private Bitmap image;// 图片

	private String imageUrl;// 图片地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
