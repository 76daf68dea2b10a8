/*
 * One SQLiteOpenHelper for the database FlipickDB at version 1. Call sites construct it, open a
 * handle and close it each time. onCreate runs only when the database file does not exist yet and
 * issues each model class's CREATE statement. A table added to a model class therefore reaches an
 * existing database only through a version increase and an onUpgrade step.
 */
package com.selvitra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvitra.config.Assignment;
import com.selvitra.config.Course;
import com.selvitra.config.Curriculum;
import com.selvitra.config.Highlights;
import com.selvitra.config.Notes;
import com.selvitra.config.Question;
import com.selvitra.config.Section;
import com.selvitra.config.TestHistory;

/** The app's database: every table, created from the CREATE statements of the model classes. */
public class DatabaseInterface extends SQLiteOpenHelper {
	/**
	 * The tests delete the database by this name to start from empty.
	 */
	static final String DATABASE_NAME = "FlipickDB";
	static final int DATABASE_VERSION = 1;

	public DatabaseInterface(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Curriculum.CREATE_TABLE_CURRICULUM);
		db.execSQL(Curriculum.CREATE_TABLE_TOPIC);
		db.execSQL(Course.CREATE_TABLE);
		db.execSQL(Assignment.CREATE_TABLE);
		db.execSQL(Question.CREATE_TABLE);
		db.execSQL(Question.CREATE_TABLE_ATTEMPTED);
		db.execSQL(TestHistory.CREATE_TABLE);
		db.execSQL(Section.CREATE_TABLE);
		db.execSQL(Section.CREATE_TABLE_PASSAGE);
		db.execSQL(Highlights.CREATE_TABLE);
		db.execSQL(Notes.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only version: nothing to migrate.
	}
}
