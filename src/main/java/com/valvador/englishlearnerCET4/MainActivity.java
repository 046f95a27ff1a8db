/*
 * On start, compares the installed version code with the one MainApp stored. When the install is
 * newer, it runs the Migration steps on an opened DBAdapter and records the new version. Then it
 * loads units and logs and hands the unit list to the challenge-mode adapter.
 */
package com.valvador.englishlearnerCET4;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.ListView;

import com.valvador.englishlearnerCET4.adapter.ChallengeModeUnitAdapter;
import com.valvador.englishlearnerCET4.adapter.DBAdapter;

/**
 * The launcher: brings the database up to this version, then lists the units in challenge mode.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MainApp app = (MainApp) getApplication();

		// Stays 0 if the package lookup fails, which makes oldVer < version false, so no migration
		// runs.
		int version = 0;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		int oldVer = app.getPrevVersion(this);
		if (oldVer < version) {
			DBAdapter db = new DBAdapter(this);
			db.open();
			Migration migration = new Migration(app);
			// A stored version of 0 means a first start, so the whole word list is imported
			// instead of patched.
			if (oldVer == 0) {
				migration.xmlToDB(db);
			} else {
				migration.fixUnitIdError(db, oldVer);
				migration.updateWord(db, oldVer);
				migration.fixLogIssue(db, oldVer, app.getUnitData().size());
			}
			db.close();
			// Stored only after every step ran and the database closed, so the next start with
			// this version skips the block.
			app.setPrevVersion(this, version);
		}

		app.getUnitData();
		app.ReadLearnLogsDB();
		ListView list = findViewById(R.id.unit_list);
		list.setAdapter(new ChallengeModeUnitAdapter(this, app.getUnitData()));
	}
}
