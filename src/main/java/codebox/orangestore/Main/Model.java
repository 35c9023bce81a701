package codebox.orangestore.Main;

// this class we create the model (or the object) from this class

public class Model {
    /**
     * All fields are static, so every construction overwrites the single shared set and readers
     * see the most recently built offer.
     */
    public static String IntroducedBy, StartDate, EndDate, Intro, MainText, HighlitedText, Image, Title, Conclusion, VisitsCount;
    private static int postion;

    public Model(String title, String image, String introducedBy, String startDate, String endDate, String intro, String mainText, String highlitedText, String conclusion, String visitsCount) {

        this.Title = title;
        this.Image = image;
        this.IntroducedBy = introducedBy;
        this.StartDate = startDate;
        this.EndDate = endDate;
        this.Intro = intro;
        this.MainText = mainText;
        this.HighlitedText = highlitedText;
        this.Conclusion = conclusion;
        this.VisitsCount = visitsCount;
    }

    // the constructor class ends

    // Full get and set for the postion to put it where we call that in other classes

    public static int getPostion() {
        // Index, in the last fetched array, of the row with the highest Id; 0 until it is set.
        return postion;
    }

    public static void setPostion(int postion) {
        Model.postion = postion;
    }
}
