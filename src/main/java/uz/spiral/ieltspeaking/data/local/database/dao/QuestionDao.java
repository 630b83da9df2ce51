/*
 * Declares operations on QuestionEntity rows: inserting one, listing them by category id, and
 * deleting all.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.QuestionEntity;

public interface QuestionDao {

    void insert(QuestionEntity questionEntity);

    List<QuestionEntity> getByCategoryId(int categoryId);

    void deleteAll();

}
