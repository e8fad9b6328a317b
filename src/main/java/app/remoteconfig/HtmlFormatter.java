/*
 * Renders text as HTML while keeping tags that the list below does not name as literal text.
 * Newlines become <br>. Then each "<name" followed by whitespace whose name is not in the list is
 * swapped for a marker string, the text goes through Html.fromHtml, and the markers are swapped
 * back for the original tag text.
 */
package app.remoteconfig;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFormatter {

    /**
     * Matches "<" plus the shortest run of characters that are neither whitespace nor ">",
     * followed by whitespace. A tag written without a following space, such as "<x>", is not
     * matched.
     */
    public static Pattern TAG_PATTERN = Pattern.compile("<([^\\s>]+?)\\s");

    public static Spanned formatHtml(String content) {
        content = content.replaceAll("\n", "<br>");
        Matcher m = TAG_PATTERN.matcher(content);
        List<String> outTags = new ArrayList<>();
        while (m.find()) {
            // The match minus its trailing whitespace. For example, in "x <5 y" the match "<5 "
            // gives "<5", which is not listed, so it comes back as literal text.
            String tag = (content.subSequence(m.start(), m.end() - 1)).toString();
            // Names are compared case-insensitively, and the length-3 test accepts <h1 through
            // <h6.
            if (tag.equalsIgnoreCase("<br") || tag.equalsIgnoreCase("<p")
                    || tag.equalsIgnoreCase("<ul") || tag.equalsIgnoreCase("<li")
                    || tag.equalsIgnoreCase("<div") || tag.equalsIgnoreCase("<span")
                    || tag.equalsIgnoreCase("<strong") || tag.equalsIgnoreCase("<b")
                    || tag.equalsIgnoreCase("<em") || tag.equalsIgnoreCase("<cite")
                    || tag.equalsIgnoreCase("<dfn") || tag.equalsIgnoreCase("<i")
                    || tag.equalsIgnoreCase("<big") || tag.equalsIgnoreCase("<small")
                    || tag.equalsIgnoreCase("<font") || tag.equalsIgnoreCase("<blockquote")
                    || tag.equalsIgnoreCase("<tt") || tag.equalsIgnoreCase("<a")
                    || tag.equalsIgnoreCase("<u") || tag.equalsIgnoreCase("<del")
                    || tag.equalsIgnoreCase("<s") || tag.equalsIgnoreCase("<strike")
                    || tag.equalsIgnoreCase("<sup") || tag.equalsIgnoreCase("<sub")
                    || (tag.length() == 3
                    && Character.toLowerCase(tag.charAt(1)) == 'h'
                    && tag.charAt(2) >= '1'
                    && tag.charAt(2) <= '6')
                    || tag.equalsIgnoreCase("<img")) {
                continue;
            }
            outTags.add(tag);
        }
        StringBuilder sb = new StringBuilder(content);
        for (String tag : outTags) {
            // Each pass replaces the first remaining occurrence, so repeated tags are consumed one
            // at a time, in order.
            int s = sb.indexOf(tag);
            int e = s + tag.length();
            if (s >= 0 && e <= sb.length()) {
                sb.replace(s, e, "?fid*4)41k");
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(sb.toString()));
        for (String tag : outTags) {
            // Markers are restored in the same order, so the i-th marker left in the output
            // receives the i-th collected tag. A marker that is not found is skipped.
            int s = ssb.toString().indexOf("?fid*4)41k");
            int e = s + "?fid*4)41k".length();
            if (s >= 0 && e <= ssb.length()) {
                ssb.replace(s, e, tag);
            }
        }
        return ssb;
    }
}
