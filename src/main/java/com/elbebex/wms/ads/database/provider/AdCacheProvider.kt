/*
 * Exposes three SQLite tables (ad config, ad cache and ad strategy) through a ContentProvider, and
 * sends each URI to its table using one shared UriMatcher. attachInfo registers the three table
 * paths under the registered authority, or the default one, and stores that authority in
 * AUTHORITY. The table objects read AUTHORITY to build their CONTENT_URIs, so it must be set
 * before those URIs are first used. insert, update and delete each run inside their own
 * transaction, and insert does a key-based upsert instead of a plain insert. An unmatched URI
 * gives null or 0 rather than an exception.
 */
package com.elbebex.wms.ads.database.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

import com.elbebex.wms.ads.database.DatabaseHelper
import com.elbebex.wms.ads.database.table.AdCacheTable
import com.elbebex.wms.ads.database.table.AdConfigTable
import com.elbebex.wms.ads.database.table.AdStrategyTable
import com.elbebex.wms.ads.util.logE

class AdCacheProvider : ContentProvider() {

    companion object Instance {

        /**
         * The authority in use. It starts as DEF_AUTHORITY and attachInfo replaces it with the
         * authority the provider was registered under.
         */
        var AUTHORITY = DEF_AUTHORITY

        /**
         * Match codes returned by uriMatcher, one per table. The values only need to differ from
         * each other and from NO_MATCH (-1).
         */
        private const val CONFIG_ALL = 170

        private const val AD_ALL = 171

        private const val AD_STRATEGY_ALL = 172

        private const val DEF_AUTHORITY = "com.elbebex.wms.ad.ads.provider"

        /**
         * Lives in the companion, so every instance of the provider shares it; attachInfo adds the
         * routes.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    }

    /**
     * Built on first database access rather than in onCreate, so creating the provider does not
     * open the database.
     */
    private val databaseHelper by lazy { DatabaseHelper(context, null) }

    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        val authority = info?.authority ?: DEF_AUTHORITY
        "attachInfo:AUTHORITY=$authority".logE()
        uriMatcher.addURI(authority, AdConfigTable.TableInfo.TABLE_NAME, CONFIG_ALL)
        uriMatcher.addURI(authority, AdCacheTable.TableInfo.TABLE_NAME, AD_ALL)
        uriMatcher.addURI(authority, AdStrategyTable.TableInfo.TABLE_NAME, AD_STRATEGY_ALL)
        AUTHORITY = authority
        // The routes and AUTHORITY are set before the call is passed to the superclass.
        super.attachInfo(context, info)
    }

    /**
     * Does no setup here; databaseHelper opens the database lazily.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Null values insert nothing and return null without opening the database.
        values ?: return null
        val db = databaseHelper.writableDatabase
        // The existence check and the write inside upsert share this transaction, so they run as
        // one unit.
        db.beginTransaction()
        var insUri: Uri? = null
        try {
            // Config and strategy rows are keyed by their ad space id column, and cache rows by
            // the ad id column.
            insUri = when (uriMatcher.match(uri)) {
                CONFIG_ALL -> upsert(
                    db,
                    uri,
                    values,
                    AdConfigTable.TableInfo.TABLE_NAME,
                    AdConfigTable.TableInfo.AD_SPACE_ID
                )
                AD_ALL -> upsert(
                    db,
                    uri,
                    values,
                    AdCacheTable.TableInfo.TABLE_NAME,
                    AdCacheTable.TableInfo.AD_ID
                )
                AD_STRATEGY_ALL -> upsert(
                    db,
                    uri,
                    values,
                    AdStrategyTable.TableInfo.TABLE_NAME,
                    AdStrategyTable.TableInfo.AD_SPACE_ID
                )
                else -> null
            }
            // Reached only when no exception escaped, so endTransaction commits; otherwise
            // endTransaction rolls back and the exception propagates.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return insUri
    }

    /**
     * Updates the row whose key column matches, or inserts a new one if none exists.
     */
    private fun upsert(
        db: SQLiteDatabase,
        uri: Uri,
        values: ContentValues,
        table: String,
        keyColumn: String
    ): Uri? {
        // The key is read as a string and passed as a bound selection argument.
        val id: String? = values.getAsString(keyColumn)
        val cursor: Cursor? = db.query(
            table,
            null,
            "$keyColumn=?",
            arrayOf(id),
            null,
            null,
            null
        )
        // A row counts as existing when the cursor has at least one row. use closes the cursor,
        // and a null cursor counts as no row.
        val isExist: Boolean = cursor?.use {
            it.moveToNext()
        } ?: false
        // update gives the number of changed rows, and insert gives the new row id or -1 on
        // failure; both are returned as a Long.
        val result: Long = if (isExist) {
            db.update(table, values, "$keyColumn=?", arrayOf(id)).toLong()
        } else {
            db.insert(table, null, values)
        }
        return if (result > 0) {
            ContentUris.withAppendedId(uri, result)
        } else {
            null
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // A new builder is made for each call. Only its table is set, and group-by and having are
        // always null.
        val builder = SQLiteQueryBuilder()
        // Reads through readableDatabase and passes the caller's projection, selection and sort
        // order straight through; an unmatched URI returns null.
        return when (uriMatcher.match(uri)) {
            CONFIG_ALL -> {
                builder.tables = AdConfigTable.TableInfo.TABLE_NAME
                builder.query(databaseHelper.readableDatabase, projection, selection, selectionArgs, null, null, sortOrder)
            }

            AD_ALL -> {
                builder.tables = AdCacheTable.TableInfo.TABLE_NAME
                builder.query(databaseHelper.readableDatabase, projection, selection, selectionArgs, null, null, sortOrder)
            }

            AD_STRATEGY_ALL -> {
                builder.tables = AdStrategyTable.TableInfo.TABLE_NAME
                builder.query(databaseHelper.readableDatabase, projection, selection, selectionArgs, null, null, sortOrder)
            }

            else -> null
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Unlike insert, update applies the caller's selection to every matching row. An unknown
        // URI changes nothing and returns 0.
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        var count = 0
        try {
            count = when (uriMatcher.match(uri)) {
                CONFIG_ALL -> {
                    db.update(AdConfigTable.TableInfo.TABLE_NAME, values, selection, selectionArgs)
                }
                AD_ALL -> {
                    db.update(AdCacheTable.TableInfo.TABLE_NAME, values, selection, selectionArgs)
                }
                AD_STRATEGY_ALL -> {
                    db.update(AdStrategyTable.TableInfo.TABLE_NAME, values, selection, selectionArgs)
                }

                else -> 0
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return count
    }

    /**
     * Uses the same transaction pattern as update. A null selection deletes every row in the
     * table, and the number of removed rows is returned.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        var count = 0
        try {
            count = when (uriMatcher.match(uri)) {
                CONFIG_ALL -> {
                    db.delete(AdConfigTable.TableInfo.TABLE_NAME, selection, selectionArgs)
                }
                AD_ALL -> {
                    db.delete(AdCacheTable.TableInfo.TABLE_NAME, selection, selectionArgs)
                }
                AD_STRATEGY_ALL -> {
                    db.delete(AdStrategyTable.TableInfo.TABLE_NAME, selection, selectionArgs)
                }
                else -> 0
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return count
    }
}
