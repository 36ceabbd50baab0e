// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private final boolean success;
        private final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        MutableData getData() {
            return data;
        }
    }

    public static Result success(MutableData resultData) {
        // This stub stores a null resultData as it is, unlike Firebase, which throws
        // NullPointerException.
        return new Result(true, resultData);
    }

    public static Result abort() {
        return new Result(false, null);
    }
}
