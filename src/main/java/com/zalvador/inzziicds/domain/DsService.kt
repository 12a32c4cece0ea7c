/*
 * Contract for a suspending lookup of page DTOs for one branch office id.
 */
package com.zalvador.inzziicds.domain

import com.zalvador.inzziicds.data.remote.DsPageDto

interface DsService {
    suspend fun getDsPages(branchOfficeId: String): List<DsPageDto>
}
