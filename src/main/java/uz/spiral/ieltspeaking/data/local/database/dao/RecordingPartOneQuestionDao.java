/*
 * Operations on stored ProgressEntity rows: insert one, delete all, and fetch those linked to a
 * recording id.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.ProgressEntity;

public interface RecordingPartOneQuestionDao {

    void insert(ProgressEntity entity);

    void deleteAll();

    List<ProgressEntity> getByRecordingId(int recordingId);
}
