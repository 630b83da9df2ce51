/*
 * Operations on stored SettingEntity rows: insert one, delete all, and fetch those linked to a
 * recording id.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.SettingEntity;

public interface RecordingPartThreeQuestionDao {

    void insert(SettingEntity entity);

    void deleteAll();

    List<SettingEntity> getByRecordingId(int recordingId);
}
