/*
 * Declares access to stored RecordingEntity rows: insert, delete, read all or by id, update title
 * and recordingPath by id, and delete by id or all.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;

public interface ExamRecordDao {
  long insert(RecordingEntity recording);

  int delete(RecordingEntity recording);

  List<RecordingEntity> getAll();

  RecordingEntity getById(int id);

  void deleteById(int id);

  void updateFields(int id, String title, String recordingPath);

  void deleteAll();
}
