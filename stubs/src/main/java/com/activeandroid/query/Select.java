/* Stand-in for ActiveAndroid's Select query, written for this project from the apps' calls; not the original library. */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query: new Select().from(SomeModel.class).where(...).orderBy(...).execute().
 */
public class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
