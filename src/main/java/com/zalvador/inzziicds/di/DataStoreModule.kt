package com.zalvador.inzziicds.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesRepository
import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesSerializer
import com.zalvador.inzziicds.domain.UserPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {
    /** Where, under the app's files, the DataStore keeps the user's settings. */
    const val USER_PREFERENCES_FILE = "datastore/user_preferences.json"

    @Provides
    @Singleton
    fun provideProtoDataStore(@ApplicationContext appContext: Context): DataStore<UserPreferences> =
        DataStoreFactory.create(
            serializer = UserPreferencesSerializer,
            produceFile = { File(appContext.filesDir, USER_PREFERENCES_FILE) }
        )

    @Provides
    @Singleton
    fun provideUserPreferencesRepository(dataStore: DataStore<UserPreferences>) =
        UserPreferencesRepository(dataStore)
}
