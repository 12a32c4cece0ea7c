package com.zalvador.inzziicds.data.remote

import com.zalvador.inzziicds.domain.DsService
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import javax.inject.Inject

/** Asks the signage server (the client's default request holds its address) for the pages. */
class DsServiceImpl @Inject constructor(
    private val httpClient: HttpClient
) : DsService {
    override suspend fun getDsPages(branchOfficeId: String): List<DsPageDto> =
        httpClient.get("DsPages/$branchOfficeId").body()
}
