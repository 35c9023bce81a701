/*
 * Holds one news item's title, body text, image address and date text as public fields.
 */
package codebox.orangestore.News;

public class Model {
    public String title_news,MainText_news,ImageUrl,Date;

    public Model(String title_news, String mainText_news, String imageUrl, String date) {
        this.title_news = title_news;
        MainText_news = mainText_news;
        ImageUrl = imageUrl;
        Date = date;
    }
}
