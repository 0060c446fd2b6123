package cn.galvizo.data;

import java.io.Serializable;

/****************************************************************************************************
 *  文章信息类，用于表示此时的新闻，异动及资讯信息
 */
public final class Article implements Serializable
{
  public int time;       // 文章发布时间
  public long timestamp; // 时间戳
  public int level;      // 新闻级别
  public int rank;       // 新闻热度
  public String content = ""; // 新闻的显示内容
  public String extra = "";   // 额外信息
  public String title = "";   // 新闻标题
  public short code;     // 对应的股票代码，不带代码的构造函数固定为500

  /**
   * 构造函数,代码固定为500
   * @param time     - 此异动对应的发生时间
   * @param timestamp- 此异动对应的发生时间(long)
   * @param rank     - 此异动的热度
   * @param message  - 此异动的显示内容
   * @param link     - 此异动的额外内容
   */
  public Article(int time, long timestamp, int rank, String message, String link)
  {
    // Level is fixed at 0 and the source-stripping flag is passed as true. Rank is set after
    // delegation because the delegate resets it to 0.
    this((short) 500, time, timestamp, 0, message, link);
    this.rank = rank;
  }

  /**
   * 构造函数,默认去掉来源的那一部分
   * @param code      - 此异动对应的股票代码
   * @param time      - 此异动对应的发生时间
   * @param timestamp - 此异动对应的发生时间(long)
   * @param level     - 此异动的重要性
   * @param content   - 此异动的显示内容
   * @param title     - 此异动的额外内容
   */
  public Article(short code, int time, long timestamp, int level, String content, String title)
  {
    this(code, time, timestamp, level, content, title, true);
  }

  /**
   * 构造函数,可去掉来源的那一部分
   * @param code      - 此异动对应的股票代码
   * @param time      - 此异动对应的发生时间
   * @param timestamp - 此异动对应的发生时间(long)
   * @param level     - 此异动的重要性
   * @param content   - 此异动的显示内容
   * @param title     - 此异动的额外内容
   * @param report    - 是否去掉内容末尾的来源部分
   */
  public Article(short code, int time, long timestamp, int level, String content, String title,
      boolean report)
  {
    rank = 0;
    if (content != null && content.length() > 0 && report)
    {
      // Searches for "月" starting 15 characters before the end. If the content is shorter than 15
      // characters, a negative start index searches the whole string. If the character is absent,
      // objHour is -1 and neither branch runs.
      int objHour = content.indexOf("月", content.length() - 15);
      // Trims from a '(' that sits two or three characters before "月". Example: for "...(12月" the
      // '(' is three places back, and the text is cut one character before the '('.
      if ((objHour - 2) > 0 && content.charAt(objHour - 2) == '(')
        content = content.substring(0, objHour - 3);
      else if ((objHour - 3) > 0 && content.charAt(objHour - 3) == '(')
        content = content.substring(0, objHour - 4);
    }
    this.code = code;
    this.time = time;
    this.timestamp = timestamp;
    this.level = level;
    // A null content or title throws NullPointerException here, whatever the report flag was.
    this.content = content.replace("\r", "");
    this.title = title.replace("\r", "");
  }

  public final String getContent()
  {
    return content;
  }

  public final String getTitle()
  {
    return title;
  }
}
