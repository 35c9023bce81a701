/*
 * Holds one offer's details in static fields shared across the whole process, so only one set of
 * values exists at a time. Each setter just assigns its argument with no checks, and dates and the
 * visit count stay as strings.
 */
package codebox.orangestore.DetailOffers;

public class Model {

    /**
     * These are public and static, so every reader sees the last value written, whether it came
     * through a setter or by direct assignment.
     */
    public static String Intro;
    public static String Title;
    public static String VisitsCount;
    public static String Image;
    public static String MainText;
    public static String HighlitedText;
    public static String Conclusion;
    public static String StartDate;
    public static String EndDate;
    public static String IntroducedBy;
    /**
     * Private, so it is reached only through setIsOffers and isOffers, and it starts as false.
     */
    private static boolean isOffers;

    public static boolean isOffers() {
        return isOffers;
    }

    public static void setIsOffers(boolean offers) {
        isOffers = offers;
    }

    public static void setTitle(String title) {
        Title = title;
    }

    public static void setImage(String image) {
        Image = image;
    }

    public static void setIntroducedBy(String introducedBy) {
        IntroducedBy = introducedBy;
    }

    public static void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public static void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public static void setIntro(String intro) {
        Intro = intro;
    }

    public static void setMainText(String maintext) {
        MainText = maintext;
    }

    public static void setHighlitedText(String highlightedText) {
        HighlitedText = highlightedText;
    }

    public static void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    public static void setVisitsCount(String visitsCount) {
        VisitsCount = visitsCount;
    }
}
