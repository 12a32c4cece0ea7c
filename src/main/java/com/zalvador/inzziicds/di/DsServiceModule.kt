/*
 * Builds one shared Ktor client on the Android engine and supplies it to the service
 * implementation, which the rest of the app gets through its interface.
 */
package com.zalvador.inzziicds.di

import com.zalvador.inzziicds.data.remote.DsServiceImpl
import com.zalvador.inzziicds.domain.DsService
import dagger.Module
import dagger.Provides
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import javax.inject.Singleton

@Module
object DsServiceModule {
    @Provides
    @Singleton
    fun provideHttpClient():HttpClient{
        return HttpClient(Android) {
            install(DefaultRequest){
                // Each request made through this client resolves its relative path against this
                // base and carries a JSON content type header.
                url("https://api.signage-vendor.example/DigitalSignage/")
                header(HttpHeaders.ContentType,ContentType.Application.Json)
            }
            install(ContentNegotiation){
                // Bodies use the default Json configuration, so decoding fails on response keys
                // that the target class does not declare.
                json(Json)
            }
        }
    }

    @Provides
    @Singleton
    fun provideDsService(httpClient:HttpClient): DsService{
        return DsServiceImpl(httpClient)
    }
}
