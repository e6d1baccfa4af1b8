/*
 * Converts a JSON object to a SolroVo and back through delegate adapters that are built once per
 * value type from the given Moshi instance. fromJson reads each known key into a local nullable
 * variable and skips unknown keys. It then calls the primary constructor when images, serviced and
 * shelter were all present, or otherwise the Kotlin default-arguments constructor, which is found
 * by reflection and cached. toJson writes the properties under their JSON names in a fixed order,
 * with serviceNotPaid mapped to internalServiceNotPaid.
 */
package ch.sac.feature.tours.hut.data

import app.hut.data.HutServiceType
import app.hut.data.HutStatus
import ch.sac.common.data.models.ImageModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SolroVoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SolroVo>() {
  /**
   * selectName returns a position in this list, so the order here must match the when branches in
   * fromJson, 0 for id through 18 for services.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "isSac", "altitude",
      "images", "name", "description", "serviced", "shelter", "hutSleeps", "shelterSleeps", "phone",
      "email", "url", "hrsLink", "owner", "hutGuardian", "hutChief", "serviceNotPaid", "services")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSac")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "altitude")

  private val imageListAdapter: JsonAdapter<List<ImageModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageModel::class.java), emptySet(),
      "images")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * Shared by serviced and shelter, since both are lists of HutStatus.
   */
  private val servicedListAdapter: JsonAdapter<List<HutStatus>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HutStatus::class.java), emptySet(),
      "serviced")

  /**
   * javaObjectType asks for the boxed Integer adapter, which can yield null, unlike the primitive
   * one behind intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "hutSleeps")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "internalServiceNotPaid")

  private val servicesListAdapter: JsonAdapter<List<HutServiceType>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HutServiceType::class.java),
      emptySet(), "services")

  /**
   * Holds the reflected default-arguments constructor after its first lookup, so later decodes
   * that skip a defaulted key reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<SolroVo>? = null

  override fun fromJson(reader: JsonReader): SolroVo {
    var id: Long? = null
    var isSac: Boolean? = null
    var altitude: Int? = null
    var images: List<ImageModel>? = null
    var name: String? = null
    var description: String? = null
    var serviced: List<HutStatus>? = null
    var shelter: List<HutStatus>? = null
    var hutSleeps: Int? = null
    var shelterSleeps: Int? = null
    var phone: String? = null
    var email: String? = null
    var url: String? = null
    var hrsLink: String? = null
    var owner: String? = null
    var hutGuardian: String? = null
    var hutChief: String? = null
    var internalServiceNotPaid: Boolean? = null
    var services: List<HutServiceType>? = null
    // Starts with every bit set, which means use the default. Bits 3, 6 and 7 match the parameter
    // positions of images, serviced and shelter, and each is cleared when its key is read, even
    // when a nullable list comes back as null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a non-null property fails here as unexpected null, while an
        // absent key fails later as a missing property.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> isSac = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSac", "isSac",
            reader)
        2 -> altitude = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude",
            "altitude", reader)
        3 -> {
          images = imageListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
              "images", reader)
          // images must not be null, so clearing bit 3 only follows a non-null list.
          mask0 = mask0 and 0x08.inv()
        }
        4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        5 -> description = nullableStringAdapter.fromJson(reader)
        6 -> {
          // An explicit null is kept as null, and the default empty list is not used, because the
          // bit is cleared anyway.
          serviced = servicedListAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          shelter = servicedListAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> hutSleeps = nullableIntAdapter.fromJson(reader)
        9 -> shelterSleeps = nullableIntAdapter.fromJson(reader)
        10 -> phone = nullableStringAdapter.fromJson(reader)
        11 -> email = nullableStringAdapter.fromJson(reader)
        12 -> url = nullableStringAdapter.fromJson(reader)
        13 -> hrsLink = nullableStringAdapter.fromJson(reader)
        14 -> owner = nullableStringAdapter.fromJson(reader)
        15 -> hutGuardian = nullableStringAdapter.fromJson(reader)
        16 -> hutChief = nullableStringAdapter.fromJson(reader)
        17 -> internalServiceNotPaid = nullableBooleanAdapter.fromJson(reader)
        18 -> services = servicesListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "services", "services", reader)
      }
    }
    reader.endObject()
    // 0xffffff37 is -1 with bits 3, 6 and 7 (0x08, 0x40, 0x80) cleared, so all three defaulted
    // keys were present. If shelter is missing, for example, mask0 ends as 0xffffffb7 and the
    // reflective branch runs.
    if (mask0 == 0xffffff37.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SolroVo(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          isSac = isSac ?: throw Util.missingProperty("isSac", "isSac", reader),
          altitude = altitude ?: throw Util.missingProperty("altitude", "altitude", reader),
          images = images as List<ImageModel>,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          description = description,
          serviced = serviced,
          shelter = shelter,
          hutSleeps = hutSleeps,
          shelterSleeps = shelterSleeps,
          phone = phone,
          email = email,
          url = url,
          hrsLink = hrsLink,
          owner = owner,
          hutGuardian = hutGuardian,
          hutChief = hutChief,
          internalServiceNotPaid = internalServiceNotPaid,
          services = services ?: throw Util.missingProperty("services", "services", reader)
      )
    } else {
      // The parameter types are the 19 property types in declaration order, with primitives for
      // id, isSac and altitude, then an int mask and the marker type that Kotlin adds to its
      // defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SolroVo>? = this.constructorRef
          ?: SolroVo::class.java.getDeclaredConstructor(java.lang.Long.TYPE,
          java.lang.Boolean.TYPE, java.lang.Integer.TYPE, List::class.java, String::class.java,
          String::class.java, List::class.java, List::class.java, java.lang.Integer::class.java,
          java.lang.Integer::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          java.lang.Boolean::class.java, List::class.java, java.lang.Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with their declared defaults. In
      // the shelter example, bit 7 is still set, so the null passed for shelter becomes
      // emptyList(). The trailing null fills the marker parameter.
      return localConstructor!!.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          isSac ?: throw Util.missingProperty("isSac", "isSac", reader),
          altitude ?: throw Util.missingProperty("altitude", "altitude", reader),
          images,
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          serviced,
          shelter,
          hutSleeps,
          shelterSleeps,
          phone,
          email,
          url,
          hrsLink,
          owner,
          hutGuardian,
          hutChief,
          internalServiceNotPaid,
          services ?: throw Util.missingProperty("services", "services", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Only non-null values can be written, and a null throws at once. The same delegate adapters as
   * in fromJson write each field, so null nullable properties go through their nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value: SolroVo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("isSac")
    booleanAdapter.toJson(writer, value.isSac)
    writer.name("altitude")
    intAdapter.toJson(writer, value.altitude)
    writer.name("images")
    imageListAdapter.toJson(writer, value.images)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("serviced")
    servicedListAdapter.toJson(writer, value.serviced)
    writer.name("shelter")
    servicedListAdapter.toJson(writer, value.shelter)
    writer.name("hutSleeps")
    nullableIntAdapter.toJson(writer, value.hutSleeps)
    writer.name("shelterSleeps")
    nullableIntAdapter.toJson(writer, value.shelterSleeps)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("hrsLink")
    nullableStringAdapter.toJson(writer, value.hrsLink)
    writer.name("owner")
    nullableStringAdapter.toJson(writer, value.owner)
    writer.name("hutGuardian")
    nullableStringAdapter.toJson(writer, value.hutGuardian)
    writer.name("hutChief")
    nullableStringAdapter.toJson(writer, value.hutChief)
    // Written under the JSON name and not the Kotlin property name, so that fromJson can read it
    // back through option index 17.
    writer.name("serviceNotPaid")
    nullableBooleanAdapter.toJson(writer, value.internalServiceNotPaid)
    writer.name("services")
    servicesListAdapter.toJson(writer, value.services)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SolroVo)"

}
