/*
 * Shared helpers for the speaking-practice screens: they classify exam stages, map each practice
 * mode to a title, icon, theme and category, parse downloaded package lists from JSON, and pick
 * random questions grouped by priority. The four mode mappings send any mode other than the four
 * named ones to the custom exam entry. Both pickers build a TreeMap from priority to questions,
 * walk it in ascending priority, and throw NotEnoughQuestionsException when the result size
 * differs from the requested count.
 */
package uz.spiral.ieltspeaking.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.commons.NotEnoughQuestionsException;
import uz.spiral.ieltspeaking.commons.ShuffledIndices;
import uz.spiral.ieltspeaking.data.local.database.entity.DownloadEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.QuestionEntity;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.data.local.model.Theme;
import uz.spiral.ieltspeaking.persistence.ExamStage;
import uz.spiral.ieltspeaking.persistence.PracticeMode;

public class SpeakingUtils {

    /**
     * Only the body is URI-encoded; the subject goes into the mailto URI as given. Throws
     * ActivityNotFoundException when no app can handle the view intent.
     */
    public static void sendEmail(Context context, String subject, String template) throws ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:?subject=" + subject +"&body=" + Uri.encode(template) + "&to=" + "feedback@mail.example"));
        context.startActivity(intent);
    }

    public static boolean isQuestionStep(ExamStage currentStage) {
        return currentStage == ExamStage.PART_ONE_QUESTION || currentStage == ExamStage.PART_TWO_QUESTION ||
                currentStage == ExamStage.PART_THREE_QUESTION;
    }

    public static boolean isPartPrompt(ExamStage currentStage) {
        // Unlike isQuestionStep, part two counts here at PART_TWO_PREPARATION_TIME_UP rather than
        // at PART_TWO_QUESTION.
        return currentStage == ExamStage.PART_ONE_QUESTION || currentStage == ExamStage.PART_TWO_PREPARATION_TIME_UP ||
                currentStage == ExamStage.PART_THREE_QUESTION;
    }

    public static boolean isIntroStep(ExamStage currentStage) {
        // EXAM_END counts as an intro step as well as an end step, so that stage satisfies both
        // this and isEndStep.
        return currentStage == ExamStage.EXAM_INTRO || currentStage == ExamStage.PART_ONE_INTRO || currentStage == ExamStage.PART_TWO_INTRO
                || currentStage == ExamStage.PART_THREE_INTRO || currentStage == ExamStage.EXAM_END;
    }

    public static String getExamTitle(Context context, PracticeMode mode) {
        switch (mode) {
            case FULL_EXAM:
                return context.getString(R.string.full_exam_title);
            case PART_ONE:
                return context.getString(R.string.part_one_title);
            case PART_TWO:
                return context.getString(R.string.part_two_title);
            case PART_THREE:
                return context.getString(R.string.part_three_title);
        }
        // Reached for CUSTOM and for any other mode without a case.
        return context.getString(R.string.custom_exam_title);
    }

    /**
     * Same fallback as getExamTitle: modes without a case get the custom icon.
     */
    public static int getExamIconRes(PracticeMode mode) {
        switch (mode) {
            case FULL_EXAM:
                return R.drawable.ic_full_test;
            case PART_ONE:
                return R.drawable.ic_part_one;
            case PART_TWO:
                return R.drawable.ic_part_two;
            case PART_THREE:
                return R.drawable.ic_part_three;
        }
        return R.drawable.ic_icon_custom;
    }

    public static boolean isEndStep(ExamStage currentStage) {
        return currentStage == ExamStage.EXAM_END || currentStage == ExamStage.PART_TWO_END
                || currentStage == ExamStage.PART_ONE_END || currentStage == ExamStage.PART_THREE_END;
    }

    public static Theme getThemeForIndex(int examMode) {
        // The integer code goes through PracticeMode.fromCode and then the same mapping as
        // getExamTheme.
        return getExamTheme(PracticeMode.fromCode(examMode));
    }

    public static Theme getExamTheme(PracticeMode mode) {
        switch (mode) {
            case FULL_EXAM:
                return Theme.blue;
            case PART_ONE:
                return Theme.teal;
            case PART_TWO:
                return Theme.lightGreen;
            case PART_THREE:
                return Theme.purple;
        }
        return Theme.red;
    }

    public static Spanned fromHtmlCompat(String message) {
        // API 24 added the flags overload, and FROM_HTML_MODE_LEGACY keeps the older parsing
        // behaviour; earlier versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24)
            return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(message);
    }

    public static boolean isBlank(String text) {
        // Null, empty and whitespace-only text all count as blank; the empty check comes first, so
        // trim is never called on null.
        return (TextUtils.isEmpty(text)) || TextUtils.isEmpty(text.trim());
    }

    /**
     * The theme for each mode matches getExamTheme, so a category and a theme derived from its
     * mode agree.
     */
    public static Category createCategory(PracticeMode mode) {
        switch (mode) {
            case FULL_EXAM:
                return new Category("Full Exam", "full_exam", PracticeMode.FULL_EXAM, Theme.blue);
            case PART_ONE:
                return new Category("Part One", "part_one", PracticeMode.PART_ONE, Theme.teal);
            case PART_TWO:
                return new Category("Part Two", "part_two", PracticeMode.PART_TWO, Theme.lightGreen);
            case PART_THREE:
                return new Category("Part Three", "part_three", PracticeMode.PART_THREE, Theme.purple);
        }

        return new Category("Custom Exam", "custom", PracticeMode.CUSTOM, Theme.red);
    }

    public static ArrayList<Category> getAllCategories() {
        ArrayList<Category> list = new ArrayList<>();
        list.add(createCategory(PracticeMode.FULL_EXAM));
        list.add(createCategory(PracticeMode.PART_ONE));
        list.add(createCategory(PracticeMode.PART_TWO));
        list.add(createCategory(PracticeMode.PART_THREE));
        list.add(createCategory(PracticeMode.CUSTOM));
        return list;
    }

    public static String findJsonEntry(ArrayList<String> entries) {
        String jsonName = "";
        // Returns the first entry whose name starts with "json", or an empty string when none
        // does.
        for (String entry : entries) {
            if (entry.startsWith("json")) {
                jsonName = entry;
                break;
            }
        }
        return jsonName;
    }

    /**
     * Takes one random question from each priority group below the highest, in ascending priority,
     * and stops early once totalNumber is reached. It then fills the remainder from the highest
     * group. Example: groups {1:[a,b], 2:[c], 3:[d,e,f]} with totalNumber 4 give a or b, then c,
     * then two picks from group 3.
     */
    public static List<DownloadEntity> pickQuestions(List<DownloadEntity> questions, int totalNumber) throws NotEnoughQuestionsException {
        Random random = new Random();
        List<DownloadEntity> resultList = new ArrayList<>();
        TreeMap<Integer, ArrayList<DownloadEntity>> map = new TreeMap<>();
        int maxDifficulty = 0;
        // Builds the priority groups in input order and tracks the highest priority seen.
        for (DownloadEntity elem : questions) {
            ArrayList<DownloadEntity> list = map.get(elem.priority);
            if (list == null) {
                list = new ArrayList<>();
                list.add(elem);
                map.put(elem.priority, list);
            } else {
                list.add(elem);
            }
            if (elem.priority > maxDifficulty) {
                maxDifficulty = elem.priority;
            }
        }
        // One random question from every group below the highest one
        for (Map.Entry<Integer, ArrayList<DownloadEntity>> entry : map.entrySet()) {
            if (entry.getKey() == maxDifficulty) {
                break;
            }
            // With totalNumber 2 and four lower groups, only the first two lower groups
            // contribute, and the highest group adds nothing.
            if (resultList.size() >= totalNumber)
                break;
            ArrayList<DownloadEntity> e = entry.getValue();
            // A fresh Random is used on each call, and nextInt over the group's size chooses one
            // of its members.
            resultList.add(e.get(random.nextInt(e.size())));
        }
        // The rest is filled from the highest group
        int remSize = totalNumber - resultList.size();
        ArrayList<DownloadEntity> lastList = map.get(maxDifficulty);
        // The highest group must hold at least the remainder. With a remainder of 3, a group of 2
        // throws.
        if (remSize > lastList.size()) {
            throw new NotEnoughQuestionsException("Number of questions needed is: " + totalNumber + " but lastList size is " + lastList.size());
        }
        if (remSize > 0) {
            // Indices into the highest group come from a ShuffledIndices sized to that group, with
            // one next() call per remaining slot.
            ShuffledIndices iter = new ShuffledIndices(lastList.size());
            while (remSize > 0) {
                remSize--;
                resultList.add(lastList.get(iter.next()));
            }
        }
        if (resultList.size() != totalNumber) {
            throw new NotEnoughQuestionsException("Number of questions needed is: " + totalNumber + " but result size is " + resultList.size());
        }
        return resultList;
    }

    public static ArrayList<PackageModel> parsePackages(String packagesString) throws JSONException {
        ArrayList<PackageModel> list = new ArrayList<>();
        JSONArray packagesArray = new JSONArray(packagesString);
        for (int i = 0; i < packagesArray.length(); i++) {
            // JSON null entries are skipped: JSONObject.NULL equals null, so only real objects are
            // parsed.
            if (!packagesArray.get(i).equals(null)) {
                JSONObject packageObj = packagesArray.getJSONObject(i);
                PackageModel model = parsePackage(packageObj);
                list.add(model);
            }
        }
        return list;
    }

    public static PackageModel parsePackage(JSONObject packageObj) throws JSONException {
        PackageModel model = new PackageModel();
        // Each required key throws JSONException when it is missing, which aborts the whole
        // parsePackages call.
        model.setCheck_sum(packageObj.getString("check_sum"));
        model.setFile_size(packageObj.getString("file_size"));
        model.setUrl(packageObj.getString("url"));
        model.setIs_free(packageObj.getBoolean("is_free"));
        model.setPackage_title(packageObj.getString("package_title"));
        model.setFullContent(packageObj.getJSONObject("package_content").getString("full_content"));
        JSONArray array = packageObj.getJSONObject("package_content").getJSONArray("content");
        ArrayList<String> contents = new ArrayList<>();

        for (int j = 0; j < array.length(); j++) {
            try {
                // A content item without a text string is logged and skipped instead of failing
                // the package.
                contents.add(array.getJSONObject(j).getString("text"));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        // sku_id is optional; without it the model's SKU is left unset.
        if (packageObj.has("sku_id"))
            model.setSkuId(packageObj.getString("sku_id"));

        model.setPackageContent(contents);
        return model;
    }

    public static boolean containsTopicKeyword(String startWord) {
        // Case-sensitive substring test, so "Homestay" matches through "Home", while a lowercase
        // "work" does not match.
        return startWord.contains("Hometown") || startWord.contains("Work") || startWord.contains("Home") || startWord.contains("Study");
    }

    /**
     * Unlike pickQuestions, each priority group contributes at most one random question, in
     * ascending priority, so the call succeeds only when there are at least totalNumber groups.
     * Example: priorities 1, 1, 2 and 3 form three groups; totalNumber 3 returns one question per
     * group, while totalNumber 4 throws.
     */
    public static List<QuestionEntity> pickPartQuestions(List<QuestionEntity> questions, int totalNumber) throws NotEnoughQuestionsException {
        Random random = new Random();
        List<QuestionEntity> resultList = new ArrayList<>();
        TreeMap<Integer, ArrayList<QuestionEntity>> map = new TreeMap<>();
        for (QuestionEntity elem : questions) {
            ArrayList<QuestionEntity> list = map.get(elem.priority);
            if (list == null) {
                list = new ArrayList<>();
                list.add(elem);
                map.put(elem.priority, list);
            } else {
                list.add(elem);
            }
        }
        for (Map.Entry<Integer, ArrayList<QuestionEntity>> entry : map.entrySet()) {
            if (resultList.size() >= totalNumber)
                break;
            ArrayList<QuestionEntity> e = entry.getValue();
            resultList.add(e.get(random.nextInt(e.size())));
        }
        if (resultList.size() != totalNumber) {
            throw new NotEnoughQuestionsException("Number of questions needed is: " + totalNumber + " but result size is " + resultList.size());
        }
        return resultList;
    }
}
