// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the local sample tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(childPath);
    }
}
