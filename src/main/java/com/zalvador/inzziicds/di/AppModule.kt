package com.zalvador.inzziicds.di

import com.zalvador.inzziicds.data.local.AndroidBluetoothController
import com.zalvador.inzziicds.domain.BluetoothController
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {
    @Binds
    @Singleton
    abstract fun bindBluetoothController(controller: AndroidBluetoothController): BluetoothController
}
