/*
 * Lets kotlinx.serialization read and write a PersistentList of DsPage by delegating to the
 * standard list serializer. Encoding copies the persistent list into a plain list, and decoding
 * reads a plain list and converts it back to a persistent one.
 */
package com.zalvador.inzziicds.domain

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MyPersistentListSerializer(
    private val elementSerializer: KSerializer<DsPage>
) : KSerializer<PersistentList<DsPage>> {

    /**
     * Reusing the standard list descriptor gives this type the same encoded form as an ordinary
     * List<DsPage>.
     */
    override val descriptor: SerialDescriptor = ListSerializer(elementSerializer).descriptor

    override fun serialize(encoder: Encoder, value: PersistentList<DsPage>) {
        ListSerializer(elementSerializer).serialize(encoder, value.toList())
    }

    override fun deserialize(decoder: Decoder): PersistentList<DsPage> {
        return ListSerializer(elementSerializer).deserialize(decoder).toPersistentList()
    }

}
