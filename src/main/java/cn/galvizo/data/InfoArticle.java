/*
 * Immutable text-only record: every field is final, set once by the constructor and exposed only
 * through getters. It is Serializable with a fixed serialVersionUID, so serialized copies stay
 * readable as long as the fields are unchanged.
 */
package cn.galvizo.data;

import java.io.Serializable;

/**
 * One news article from the JSON news list (NewsParser): id, image address, title, content and
 * creation time, all as text.
 */
public final class InfoArticle implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String imageUrl;
	private final String title;
	private final String content;
	private final String time;

	public InfoArticle(String id, String imageUrl, String title, String content, String time)
	{
		this.id = id;
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
		this.time = time;
	}

	public String getId()
	{
		return this.id;
	}

	public String getImageUrl()
	{
		return this.imageUrl;
	}

	public String getTitle()
	{
		return this.title;
	}

	public String getContent()
	{
		return this.content;
	}

	public String getTime()
	{
		return this.time;
	}
}
