/*
 * Stand-in for firebase-database's DatabaseError (not served): the stand-in tree is local, so no
 * read is ever cancelled and nothing makes one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
