/*
 * Converts AlpinkletternRouteDetails to and from a JSON object with Moshi. Each JSON key is
 * matched against a fixed Options table, and its position there selects the field. Values are
 * decoded by a few delegate adapters that are looked up from the Moshi instance once, in the
 * constructor, and reused on every call. fromJson gathers values into local nullables and builds
 * the object after the closing brace, rejecting explicit nulls and absent keys for the
 * non-nullable properties. toJson writes all 22 keys back in the same order.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.database.KletternCharacter
import ch.sac.shared.database.KletternDifficulty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlpinkletternRouteDetailsJsonAdapter(moshi: Moshi) :
  JsonAdapter<AlpinkletternRouteDetails>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches in fromJson; for example "segments" at position 17 lands in branch 17, and inserting
   * a name in the middle would shift every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("descentComment",
      "rockTypeComment", "equipmentComment", "elegance", "kletternCharacters", "rope",
      "quickDraws", "stoppers", "friends", "tradProtection", "abseiling", "footDescent",
      "skiApproach", "glacierEquipment", "protection", "altitude", "requirementComment",
      "segments", "difficulty", "obligatoryDifficulty", "ascentAltitude", "history")

  /**
   * One shared adapter reads and writes every nullable string property; the field name passed is
   * only the first one it serves.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "descentComment")

  private val kletternCharactersAdapter: JsonAdapter<Set<KletternCharacter>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, KletternCharacter::class.java),
      emptySet(), "kletternCharacters")

  /**
   * Looked up for the primitive int type and used only for quickDraws, which the model requires to
   * be non-null.
   */
  private val quickDrawsAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "quickDraws")

  /**
   * Shared by the six required flags: stoppers, friends, abseiling, footDescent, skiApproach and
   * glacierEquipment.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "stoppers")

  /**
   * Boxed Int type so that JSON null is accepted; shared by protection, altitude and
   * ascentAltitude.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "protection")

  private val segmentsAdapter: JsonAdapter<List<RouteSegment.LinkableRouteSegment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RouteSegment.LinkableRouteSegment::class.java), emptySet(), "segments")

  /**
   * Typed non-null, so fromJson turns a null result into an error, unlike
   * obligatoryDifficultyAdapter below, whose null result is stored as is.
   */
  private val difficultyAdapter: JsonAdapter<KletternDifficulty> =
      moshi.adapter(KletternDifficulty::class.java, emptySet(), "difficulty")

  private val obligatoryDifficultyAdapter: JsonAdapter<KletternDifficulty?> =
      moshi.adapter(KletternDifficulty::class.java, emptySet(), "obligatoryDifficulty")

  override fun fromJson(reader: JsonReader): AlpinkletternRouteDetails {
    // Every local starts as null, meaning not seen yet; for required properties this doubles as
    // the marker checked after the loop, and a key that appears twice keeps only its last value.
    var descentComment: String? = null
    var rockTypeComment: String? = null
    var equipmentComment: String? = null
    var elegance: String? = null
    var kletternCharacters: Set<KletternCharacter>? = null
    var rope: String? = null
    var quickDraws: Int? = null
    var stoppers: Boolean? = null
    var friends: Boolean? = null
    var tradProtection: String? = null
    var abseiling: Boolean? = null
    var footDescent: Boolean? = null
    var skiApproach: Boolean? = null
    var glacierEquipment: Boolean? = null
    var protection: Int? = null
    var altitude: Int? = null
    var requirementComment: String? = null
    var segments: List<RouteSegment.LinkableRouteSegment>? = null
    var difficulty: KletternDifficulty? = null
    var obligatoryDifficulty: KletternDifficulty? = null
    var ascentAltitude: Int? = null
    var history: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields the key's index in options, or -1 when the key is not listed.
      when (reader.selectName(options)) {
        0 -> descentComment = stringAdapter.fromJson(reader)
        1 -> rockTypeComment = stringAdapter.fromJson(reader)
        2 -> equipmentComment = stringAdapter.fromJson(reader)
        3 -> elegance = stringAdapter.fromJson(reader)
        // An explicit JSON null for a required property fails here with unexpectedNull, while a
        // key that never appears is reported later as missingProperty.
        4 -> kletternCharacters = kletternCharactersAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("kletternCharacters", "kletternCharacters", reader)
        5 -> rope = stringAdapter.fromJson(reader)
        6 -> quickDraws = quickDrawsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("quickDraws", "quickDraws", reader)
        7 -> stoppers = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stoppers",
            "stoppers", reader)
        8 -> friends = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friends",
            "friends", reader)
        9 -> tradProtection = stringAdapter.fromJson(reader)
        10 -> abseiling = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("abseiling",
            "abseiling", reader)
        11 -> footDescent = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("footDescent", "footDescent", reader)
        12 -> skiApproach = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("skiApproach", "skiApproach", reader)
        13 -> glacierEquipment = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("glacierEquipment", "glacierEquipment", reader)
        // Nullable properties accept JSON null and just keep null, the same result as when the key
        // is absent.
        14 -> protection = nullableIntAdapter.fromJson(reader)
        15 -> altitude = nullableIntAdapter.fromJson(reader)
        16 -> requirementComment = stringAdapter.fromJson(reader)
        17 -> segments = segmentsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("segments", "segments", reader)
        18 -> difficulty = difficultyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("difficulty", "difficulty", reader)
        19 -> obligatoryDifficulty = obligatoryDifficultyAdapter.fromJson(reader)
        20 -> ascentAltitude = nullableIntAdapter.fromJson(reader)
        21 -> history = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipValue consumes it, nested objects and
          // arrays included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The object is closed before the result is built, so a missing required property is reported
    // only after the whole object has been read.
    reader.endObject()
    // Any required property still null here was never present in the JSON; for example, an object
    // without "difficulty" throws missingProperty for difficulty, while nullable properties pass
    // through unchanged.
    return AlpinkletternRouteDetails(
        descentComment = descentComment,
        rockTypeComment = rockTypeComment,
        equipmentComment = equipmentComment,
        elegance = elegance,
        kletternCharacters = kletternCharacters ?: throw
            Util.missingProperty("kletternCharacters", "kletternCharacters", reader),
        rope = rope,
        quickDraws = quickDraws ?: throw Util.missingProperty("quickDraws", "quickDraws", reader),
        stoppers = stoppers ?: throw Util.missingProperty("stoppers", "stoppers", reader),
        friends = friends ?: throw Util.missingProperty("friends", "friends", reader),
        tradProtection = tradProtection,
        abseiling = abseiling ?: throw Util.missingProperty("abseiling", "abseiling", reader),
        footDescent = footDescent ?: throw Util.missingProperty("footDescent", "footDescent",
        reader),
        skiApproach = skiApproach ?: throw Util.missingProperty("skiApproach", "skiApproach",
        reader),
        glacierEquipment = glacierEquipment ?: throw Util.missingProperty("glacierEquipment",
        "glacierEquipment", reader),
        protection = protection,
        altitude = altitude,
        requirementComment = requirementComment,
        segments = segments ?: throw Util.missingProperty("segments", "segments", reader),
        difficulty = difficulty ?: throw Util.missingProperty("difficulty", "difficulty", reader),
        obligatoryDifficulty = obligatoryDifficulty,
        ascentAltitude = ascentAltitude,
        history = history
    )
  }

  /**
   * A null value is refused rather than written as JSON null; wrapping with nullSafe() handles
   * that case.
   */
  override fun toJson(writer: JsonWriter, value: AlpinkletternRouteDetails?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options and nullable properties are always named;
    // whether a null then appears in the output follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("descentComment")
    stringAdapter.toJson(writer, value.descentComment)
    writer.name("rockTypeComment")
    stringAdapter.toJson(writer, value.rockTypeComment)
    writer.name("equipmentComment")
    stringAdapter.toJson(writer, value.equipmentComment)
    writer.name("elegance")
    stringAdapter.toJson(writer, value.elegance)
    writer.name("kletternCharacters")
    kletternCharactersAdapter.toJson(writer, value.kletternCharacters)
    writer.name("rope")
    stringAdapter.toJson(writer, value.rope)
    writer.name("quickDraws")
    quickDrawsAdapter.toJson(writer, value.quickDraws)
    writer.name("stoppers")
    booleanAdapter.toJson(writer, value.stoppers)
    writer.name("friends")
    booleanAdapter.toJson(writer, value.friends)
    writer.name("tradProtection")
    stringAdapter.toJson(writer, value.tradProtection)
    writer.name("abseiling")
    booleanAdapter.toJson(writer, value.abseiling)
    writer.name("footDescent")
    booleanAdapter.toJson(writer, value.footDescent)
    writer.name("skiApproach")
    booleanAdapter.toJson(writer, value.skiApproach)
    writer.name("glacierEquipment")
    booleanAdapter.toJson(writer, value.glacierEquipment)
    writer.name("protection")
    nullableIntAdapter.toJson(writer, value.protection)
    writer.name("altitude")
    nullableIntAdapter.toJson(writer, value.altitude)
    writer.name("requirementComment")
    stringAdapter.toJson(writer, value.requirementComment)
    writer.name("segments")
    segmentsAdapter.toJson(writer, value.segments)
    writer.name("difficulty")
    difficultyAdapter.toJson(writer, value.difficulty)
    writer.name("obligatoryDifficulty")
    obligatoryDifficultyAdapter.toJson(writer, value.obligatoryDifficulty)
    writer.name("ascentAltitude")
    nullableIntAdapter.toJson(writer, value.ascentAltitude)
    writer.name("history")
    stringAdapter.toJson(writer, value.history)
    writer.endObject()
  }

  /**
   * The capacity 47 equals the result's length: 21 characters for the prefix with its opening
   * parenthesis, 25 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("AlpinkletternRouteDetails").append(')')
  }
}
