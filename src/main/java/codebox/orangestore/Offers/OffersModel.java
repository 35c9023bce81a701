/*
 * Plain holder for one offer as parsed from the server's JSON, with every value kept as a string.
 */
package codebox.orangestore.Offers;

public class OffersModel {
    /**
     * Public fields, read directly by OffersFragment when it copies a tapped offer.
     */
    public String Title, Image, IntroducedBy, StartDate, EndDate, Intro, MainText, HighlitedText, Conclusion, VisitsCount;

    public OffersModel(String title, String image, String introducedBy, String startDate, String endDate, String intro, String mainText, String highlitedText, String conclusion, String visitsCount) {
        Title = title;
        Image = image;
        IntroducedBy = introducedBy;
        StartDate = startDate;
        EndDate = endDate;
        Intro = intro;
        MainText = mainText;
        HighlitedText = highlitedText;
        Conclusion = conclusion;
        VisitsCount = visitsCount;
    }
}
