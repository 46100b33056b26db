package app.browser2;

public final class StringCrypt {
    // the app's hidden strings stay hidden: no decoder ships with the sources
    public static String decode(String text) {
        return text;
    }
}
