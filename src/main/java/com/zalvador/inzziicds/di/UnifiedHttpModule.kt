package com.zalvador.inzziicds.di

import android.content.Context
import com.zalvador.inzziicds.data.cache.CacheManager
import com.zalvador.inzziicds.data.remote.DsServiceImpl
import com.zalvador.inzziicds.data.remote.SignageServer
import com.zalvador.inzziicds.domain.DsService
import com.zalvador.inzziicds.presentation.pages.webview.CachingWebViewClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/** One OkHttp client for the signage API (through Ktor) and for the page cache. */
@Module
@InstallIn(SingletonComponent::class)
object UnifiedHttpModule {
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun provideKtorHttpClient(okHttpClient: OkHttpClient): HttpClient =
        HttpClient(OkHttp) {
            engine {
                preconfigured = okHttpClient
            }
            install(DefaultRequest) {
                url(SignageServer.apiUrl)
                header(HttpHeaders.ContentType, ContentType.Application.Json)
            }
            install(ContentNegotiation) {
                json(Json)
            }
        }

    @Provides
    @Singleton
    fun provideDsService(httpClient: HttpClient): DsService = DsServiceImpl(httpClient)

    @Provides
    @Singleton
    fun provideCacheManager(
        okHttpClient: OkHttpClient,
        @ApplicationContext context: Context
    ): CacheManager = CacheManager(okHttpClient, context)

    @Provides
    @Singleton
    fun provideCachingWebViewClient(cacheManager: CacheManager): CachingWebViewClient =
        CachingWebViewClient(cacheManager)
}
