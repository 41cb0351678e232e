package stubs.server;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in server (see StandInServer): the e-paper API, computed from pdf/ in the
 * served folder. GET pdf/cover lists the dated issues newest first; GET pdf/dates/{yyyyMMdd} lists
 * that issue's sections with their pages and previews.
 */
final class EpaperApi {
    private EpaperApi() {}

    /** The JSON reply for path, or null when path is not an API call. */
    static String answer(File root, String baseUrl, String path) throws ParseException {
        File issues = new File(root, "pdf");
        if (path.equals("pdf/cover")) return covers(issues, baseUrl);
        if (path.startsWith("pdf/dates/") && !path.contains(".")) return sections(issues, baseUrl, path.substring("pdf/dates/".length()));
        return null;
    }

    private static String covers(File issues, String baseUrl) throws ParseException {
        SimpleDateFormat folder = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat pubDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<String> items = new ArrayList<>();
        List<File> dates = sorted(issues.listFiles(f -> f.isDirectory() && f.getName().matches("\\d{8}")));
        for (int i = dates.size() - 1; i >= 0; i--) {
            String date = dates.get(i).getName();
            int rank = items.size();
            items.add(Json.object("pub_date", pubDate.format(folder.parse(date)), "cover", baseUrl + "pdf/" + date + "/cover.jpg",
                    "fileRank", rank, "name", date, "id", rank + 1));
        }
        return Json.array(items);
    }

    private static String sections(File issues, String baseUrl, String date) {
        File issue = new File(issues, date);
        if (!date.matches("\\d{8}") || !issue.isDirectory()) return "[]";
        List<String> sections = new ArrayList<>();
        int id = 0;
        for (File section : sorted(issue.listFiles(File::isDirectory))) {
            List<String> pdfs = new ArrayList<>();
            List<String> previews = new ArrayList<>();
            String url = baseUrl + "pdf/" + date + "/" + section.getName() + "/";
            for (File page : sorted(section.listFiles(f -> f.getName().endsWith(".pdf")))) {
                String name = page.getName().substring(0, page.getName().length() - 4);
                id++;
                pdfs.add(Json.object("cover", url + page.getName(), "thumbnail", url + name + ".jpg", "fileRank", pdfs.size() + 1,
                        "id", id, "name", page.getName(), "section", section.getName(), "date", date));
                previews.add(Json.object("cover", url + name + ".jpg", "fileRank", previews.size() + 1, "id", id,
                        "name", name, "section", section.getName()));
            }
            sections.add(Json.object("name", section.getName(), "sectionRank", sections.size() + 1,
                    "pdfs", new Json.Raw(Json.array(pdfs)), "pdf_previews", new Json.Raw(Json.array(previews))));
        }
        return Json.array(sections);
    }

    static List<File> sorted(File[] files) {
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }
}
