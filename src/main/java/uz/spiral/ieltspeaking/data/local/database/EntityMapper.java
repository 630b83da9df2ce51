/*
 * Converts between Room entities and the in-memory models: recordings in both directions, and each
 * part's category entity into its category model, optionally tagged with a state string. Every
 * method copies fields one by one into positional constructors, so the argument order must match
 * each constructor exactly.
 */
package uz.spiral.ieltspeaking.data.local.database;

import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;

public final class EntityMapper {
    public static RecordingEntity toRecordingEntity(RecordingsModel test) {
        // The model's file path, type, title, recorded time and duration are passed in that order.
        // No id is passed, and this order differs from the RecordingsModel constructor used below.
        return new RecordingEntity(test.filePath(), test.testType(),
                test.title(),
                test.recordedTime(),
                test.durationLength());
    }

    public static RecordingsModel toRecordingsModel(RecordingEntity test) {
        // The id is read back from the entity, and recordingPath and duration are passed before
        // recordedTime.
        return new RecordingsModel(test.id, test.testType,
                test.title,
                test.recordingPath,
                test.duration,
                test.recordedTime);
    }

    public static PartOneCategoryModel toPartOneCategoryModel(PackageEntity entity) {
        // Without a state the part one and part two models get null, while the part three overload
        // below passes an empty string.
        return toPartOneCategoryModel(entity, null);
    }

    /**
     * startSpeechText carries the intro text and startSpeechPath the audio path, as importJson stores them.
     */
    public static PartOneCategoryModel toPartOneCategoryModel(PackageEntity entity, String state) {
        return new PartOneCategoryModel(entity.id, entity.title,
                entity.startSpeechText,
                entity.startSpeechPath,
                entity.difficultyId,
                state);
    }

    public static PartTwoCategoryModel toPartTwoCategoryModel(PackageDetailEntity entity) {
        return toPartTwoCategoryModel(entity, null);
    }

    public static PartTwoCategoryModel toPartTwoCategoryModel(PackageDetailEntity entity, String state) {
        // partThreeCategoryId is passed last; it carries the link that importJson reads from
        // part_three_id.
        return new PartTwoCategoryModel(entity.id,
                entity.categoryName,
                entity.questionPath,
                entity.questionText,
                entity.difficultyId,
                state,
                entity.partThreeCategoryId);
    }

    public static PartThreeCategoryModel toPartThreeCategoryModel(ResultEntity entity) {
        return toPartThreeCategoryModel(entity, "");
    }

    public static PartThreeCategoryModel toPartThreeCategoryModel(ResultEntity entity, String state) {
        // Here the path comes before the text, the reverse of the part one mapping above.
        return new PartThreeCategoryModel(entity.id,
                entity.name,
                entity.startSpeechPath,
                entity.startSpeechText,
                entity.difficultyId,
                state);
    }
}
