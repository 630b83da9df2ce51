/*
 * Declares access to part two question records stored as HistoryEntity: insert one, list by
 * recording id and delete all.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.HistoryEntity;

public interface RecordingPartTwoQuestionDao {
    List<HistoryEntity> getByRecordingId(int recordingId);

    void insert(HistoryEntity recordingPart2Question);

    void deleteAll();
}
