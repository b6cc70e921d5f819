/*
 * Stateless helpers in one field-less object that join their arguments in order into a new String
 * or StringBuilder, append them to a builder the caller owns, or forward them to platform and SDK
 * calls. Methods that take a StringBuilder change it in place, so the appended text stays in the
 * caller's builder and any returned String is a snapshot of its whole contents, not just the new
 * part. Where each argument ends up in the output is set by its position alone, whatever the
 * parameter is called.
 */
package util.common

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.AnalyticsReporter
import com.baidu.mobads.utils.XAdSDKFoundationFacade
import com.obs.services.internal.ObsHeaders
import com.obs.services.internal.V2Headers
import com.obs.services.internal.handler.XmlResponsesSaxParser
import com.obs.services.internal.io.HttpMethodReleaseInputStream
import com.qq.e.comm.managers.GDTADManager
import com.tencent.open.utils.k_2
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.commonsdk.debug.UMLogUtils
import g.i.b.b.f.c
import g.j.a.h.g_2
import java.lang.reflect.Type
import java.util.Collections
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import o.h0

/**
 * 字符串拼接、日志与各 SDK 调用的公共辅助方法
 */
object CommonHelper {
    /**
     * Joins with no separator: ("a","b","c","d","e") gives "abcde".
     */
    fun concatFive(
        a: String,
        b: String,
        c: String,
        d: String,
        e: String
    ): String {
        return "$a$b$c$d$e"
    }

    /**
     * Appends UMLogUtils.makeUrl(scriptCode2) to the caller's builder and returns everything the
     * builder now holds, including any earlier text.
     */
    fun appendUrl(
        scriptCode2: String,
        scriptCode: StringBuilder
    ): String {
        scriptCode.append(UMLogUtils.makeUrl(scriptCode2))
        return scriptCode.toString()
    }

    /**
     * Uses the Type's toString, so for a Class the text carries its kind: ("T=",
     * String::class.java) gives "T=class java.lang.String".
     */
    fun concatType(
        s: String,
        type: Type
    ): String {
        return "$s$type"
    }

    /**
     * Example: a builder holding "n=" with (5, ";") becomes and returns "n=5;";
     * appendLongAndString below works the same way for a Long.
     */
    fun appendIntAndString(
        stringBuilder: StringBuilder,
        first: Int,
        second: String
    ): String {
        stringBuilder.append(first)
        stringBuilder.append(second)
        return stringBuilder.toString()
    }

    fun appendLongAndString(
        stringBuilder: StringBuilder,
        first: Long,
        second: String
    ): String {
        stringBuilder.append(first)
        stringBuilder.append(second)
        return stringBuilder.toString()
    }

    /**
     * The two chars are appended one after the other: with ("ab", '{', '}') the builder gains
     * "ab{}".
     */
    fun appendStringAndTwoChars(
        scriptCode: StringBuilder,
        homeContent: String,
        firstChar: Char,
        secondChar: Char
    ): String {
        scriptCode.append(homeContent)
        scriptCode.append(firstChar)
        scriptCode.append(secondChar)
        return scriptCode.toString()
    }

    fun appendTwoStrings(
        stringBuilder: StringBuilder,
        first: String,
        second: String
    ): String {
        stringBuilder.append(first)
        stringBuilder.append(second)
        return stringBuilder.toString()
    }

    fun appendThreeStrings(
        builder: StringBuilder,
        a: String,
        b: String,
        c: String
    ): String {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        return builder.toString()
    }

    /**
     * Wraps b in HttpMethodReleaseInputStream and hands it, the target class and the flag to the
     * parser's parse; the result comes back as Any?, so callers must cast it to the class they
     * passed.
     */
    fun parseXmlResponse(
        b: h0,
        errorCode: XmlResponsesSaxParser,
        type: Class<*>,
        errorDescription: Boolean
    ): Any? = errorCode.parse(HttpMethodReleaseInputStream(b), type, errorDescription)

    /**
     * The list is appended through its toString: listOf(1, 2) with "!" appends "[1, 2]!".
     */
    fun appendList(
        stringBuilder: StringBuilder,
        first: List<*>,
        second: String
    ): String {
        stringBuilder.append(first)
        stringBuilder.append(second)
        return stringBuilder.toString()
    }

    fun appendBoolean(
        stringBuilder: StringBuilder,
        first: Boolean,
        second: String
    ): String {
        stringBuilder.append(first)
        stringBuilder.append(second)
        return stringBuilder.toString()
    }

    /**
     * copyOf(argumentIndex) limits which args the format sees: args [1, 2, 3], argumentIndex 2 and
     * "%d-%d" give "1-2". A larger index pads with nulls that print as "null", a negative one
     * throws NegativeArraySizeException, and more specifiers than copied args throws
     * MissingFormatArgumentException.
     */
    fun formatChecked(
        args: Array<Any>,
        argumentIndex: Int,
        format: String,
        types: String
    ): String =
        format.format(*args.copyOf(argumentIndex))

    /**
     * Returns the builder rather than a String so the caller can keep appending after the first
     * char.
     */
    fun newBuilderWithChar(
        ch: Char
    ): StringBuilder {
        val scriptCode = StringBuilder()
        scriptCode.append(ch)
        return scriptCode
    }

    /**
     * capacity only sizes the initial buffer and the builder grows past it; a negative capacity
     * throws NegativeArraySizeException.
     */
    fun newBuilderWithCapacity(
        capacity: Int,
        errorDescription: String
    ): StringBuilder {
        val stringBuilder = StringBuilder(capacity)
        stringBuilder.append(errorDescription)
        return stringBuilder
    }

    /**
     * Prints e's stack trace to standard error before returning a new builder seeded with
     * errorDescription.
     */
    fun printStackAndNewBuilder(
        e: Exception,
        errorDescription: String
    ): StringBuilder {
        e.printStackTrace()
        val stringBuilder = StringBuilder()
        stringBuilder.append(errorDescription)
        return stringBuilder
    }

    fun newBuilderWithString(
        errorDescription: String
    ): StringBuilder {
        val stringBuilder = StringBuilder()
        stringBuilder.append(errorDescription)
        return stringBuilder
    }

    /**
     * ("id=", 7, ";") yields a builder holding "id=7;".
     */
    fun buildStringInt(
        first: String,
        number: Int,
        second: String
    ): StringBuilder =
        StringBuilder().append(first).append(number).append(second)

    /**
     * ("w=", 3, "x", 40, "px") yields a builder holding "w=3x40px".
     */
    fun newBuilderMixed(
        s1: String,
        count: Int,
        k1: String,
        adLogoWidth: Int,
        s2: String
    ): StringBuilder =
        StringBuilder()
            .append(s1)
            .append(count)
            .append(k1)
            .append(adLogoWidth)
            .append(s2)


    /**
     * A null argument is appended as the text "null": (null, "a.png") gives "nulla.png".
     */
    fun newBuilderFrom(
        path: String?,
        lastPathSegment: String?
    ): StringBuilder =
        StringBuilder().append(path).append(lastPathSegment)

    /**
     * The byte is read as unsigned before transform sees it, so -1 arrives as 255u; an index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    fun mapUByte(
        arr:ByteArray,
        index:Int,
        transform: (UByte) -> Any?
    ): Any? =
        transform(arr.asUByteArray()[index])

    fun newBuilderWithTwoStrings(
        currentGroup: String,
        state: String
    ): StringBuilder =
        StringBuilder().append(currentGroup).append(state)

    fun newBuilderWithThreeStrings(
        s1: String,
        s2: String,
        s3: String
    ): StringBuilder =
        StringBuilder().append(s1).append(s2).append(s3)

    fun newBuilderWithFiveStrings(
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        s5: String
    ): StringBuilder =
        StringBuilder()
            .append(s1)
            .append(s2)
            .append(s3)
            .append(s4)
            .append(s5)

    /**
     * Always puts a new empty list under the key and drops any list already there; a new key goes
     * to the end of the insertion order, while an existing key keeps its place.
     */
    fun putNewListInLinkedMap(
        stringArrayListMap: LinkedHashMap<Any, ArrayList<Any>>,
        it: Any
    ): ArrayList<Any> {
        val arrayList = ArrayList<Any>()
        stringArrayListMap[it] = arrayList
        return arrayList
    }

    fun checkNotNullList(
        it: List<*>,
        completeScript: String?
    ): ArrayList<Any> =
        arrayListOf()


    /**
     * Same as putNewListInLinkedMap, but the order of keys follows whichever MutableMap the caller
     * supplies.
     */
    fun putNewListInMap(
        stringArrayListMap: MutableMap<Any, ArrayList<Any>>,
        it:Any
    ): ArrayList<Any> {
        val arrayList = ArrayList<Any>()
        stringArrayListMap[it] = arrayList
        return arrayList
    }

    /**
     * Computes (i - scale) * prefix + deviceId: (10, 2, 3, 1) gives 8 * 3 + 1 = 25.
     */
    fun scaleAndOffset(
        i: Float,
        scale: Float,
        prefix: Float,
        deviceId: Float
    ): Float =
        (i - scale) * prefix + deviceId

    /**
     * Returns a mutable HashMap with the single pair source to enterpriseName, so callers may add
     * more entries.
     */
    fun singletonHashMap(
        source: String,
        enterpriseName: String
    ): HashMap<String, String> =
        hashMapOf(source to enterpriseName)

    fun getSmInteger(
        soName: String,
        isFromOverlayNotification: Int
    ): Int =
        GDTADManager.getInstance().sm.getInteger(soName, isFromOverlayNotification)

    /**
     * If pos equals currentTiming, the second pair overwrites the first and the map holds one
     * entry, mapping that key to technology.
     */
    fun hashMapOfTwo(
        pos: String,
        posId: String,
        currentTiming: String,
        technology: String
    ): HashMap<String, String> =
        hashMapOf(pos to posId, currentTiming to technology)

    fun concatIntString(first: Int, second: String): String {
        return "$first$second"
    }

    /**
     * Each call wraps a new HashMap; single calls are synchronized, but iterating the result still
     * requires synchronizing on the returned map.
     */
    fun synchronizedHashMap(): MutableMap<Any, Any> {
        return Collections.synchronizedMap(HashMap<Any, Any>())
    }

    /**
     * Replaces every occurrence of prefix in ip with last followed by dot: ("a.b.c" with prefix
     * "a.", last 10, dot ".") gives "10.b.c".
     */
    fun replaceWithInt(
        last: Int,
        dot: String,
        ip: String,
        prefix: String
    ): String =
        ip.replace(prefix, "$last$dot")

    /**
     * Restores full to save level all, undoing every save and transform made after that level.
     */
    fun restoreCanvas(
        canvas: Int,
        full: Canvas,
        all: Int,
        count: Int
    ) {
        full.restoreToCount(all)
    }

    fun concatLongString(first: Long, second: String): String {
        return "$first$second"
    }

    /**
     * The Int is read as unsigned, so -1 arrives as 4294967295u.
     */
    fun mapUInt(
        b: IntArray,
        scriptCodeFile: Int,
        transform: (UInt) -> Any?
    ): Any? =
        transform(b.asUIntArray()[scriptCodeFile])

    fun getStringResource(
        com: Context,
        res: String
    ): String =
        c.t1(com, res, "")

    /**
     * Packs code, thin and status into a UiError in that order and calls the listener's onError
     * directly on the caller's thread.
     */
    fun notifyUiError(code:Int, thin:String, status:String, rstStatusMsg:IUiListener) {
        rstStatusMsg.onError(
            UiError(
                code,
                thin,
                status
            )
        )
    }

    /**
     * Appends the RecyclerView's exceptionLabel() text and returns the builder's whole contents.
     */
    fun appendExceptionLabel(
        stringBuilder: RecyclerView,
        builder: StringBuilder
    ): String {
        builder.append(stringBuilder.exceptionLabel())
        return builder.toString()
    }

    /**
     * Opens a new editor on each call, so only this key is written; apply() updates the in-memory
     * value at once and writes to disk in the background.
     */
    fun putStringPref(
        editor: SharedPreferences,
        no: String,
        builder: String
    ) {
        editor.edit().putString(no, builder).apply()
    }

    /**
     * Appends the ObsHeaders header prefix and then mark; appendV2HeaderPrefix below does the same
     * with V2Headers.
     */
    fun appendHeaderPrefix(
        stringBuilder: ObsHeaders,
        key: StringBuilder,
        mark: String
    ): String {

        key.append(stringBuilder.headerPrefix())
        key.append(mark)
        return key.toString()
    }

    /**
     * Returns nothing, so the caller reads the result from value; nested classes use '$' in
     * getName, as in "a.B$C".
     */
    fun appendClassName(
        name: Class<*>,
        value: StringBuilder,
        id: String
    ) {
        value.append(name.getName())
        value.append(id)
    }

    fun appendV2HeaderPrefix(
        stringBuilder: V2Headers,
        valueStr: StringBuilder,
        id: String
    ): String {
        valueStr.append(stringBuilder.headerPrefix())
        valueStr.append(id)
        return valueStr.toString()
    }

    fun logAdException(e: Exception) {
        XAdSDKFoundationFacade.getInstance().adLogger.d(e)
    }

    fun appendClassNameReturn(
        name: Class<*>,
        valueStr: StringBuilder
    ): String {
        valueStr.append(name.name)
        return valueStr.toString()
    }

    /**
     * Appends e.toString(), the class name plus any message such as "java.io.IOException:
     * timeout", then passes who and the builder's full text to g_2.a.
     */
    fun logExceptionToBuilder(
        e: Exception,
        stringBuilder: StringBuilder,
        who: String
    ) {
        stringBuilder.append(e.toString())
        g_2.a(who, stringBuilder.toString())
    }

    fun appendClassNameWithSuffix(
        name: Class<*>,
        free:StringBuilder,
        version: String
    ): String {
        free.append(name.name)
        free.append(version)
        return free.toString()
    }

    /**
     * id is the log tag: ("count=", 3, "Feed") logs "count=3" under tag "Feed".
     */
    fun logDebugInt(prefix: String, number: Int, id: String) {
        Log.d(id, prefix + number)
    }

    /**
     * The simple name is written twice around name2: class Foo with ("<", ">") appends "Foo<Foo>".
     */
    fun appendSimpleNames(
        name: Class<*>,
        v: StringBuilder,
        name2: String,
        start: String
    ): String {
        v.append(name.simpleName)
        v.append(name2)
        v.append(name.simpleName)
        v.append(start)
        return v.toString()
    }

    /**
     * Encodes the bytes from k_2.i(start) with the given Base64 flags (DEFAULT ends with a
     * newline, NO_WRAP does not), appends them to builder, then copies builder's whole contents
     * into valueStr.
     */
    fun appendBase64(
        start: String,
        flags: Int,
        builder: StringBuilder,
        valueStr:StringBuffer
    ) {
        builder.append(Base64.encodeToString(k_2.i(start), flags))
        valueStr.append(builder.toString())
    }

    /**
     * i.toUInt() reads a negative i as 2^32 + i, and UInt addition wraps, so adding -1 subtracts
     * one: 5u + (-1) gives 4u.
     */
    fun addUInt(ui: UInt, i: Int): UInt {
        return ui.plus(i.toUInt())
    }

    /**
     * The exception is joined into the message as its toString, so only class name and message are
     * logged, not the stack trace; logErrorWithThrowable below does the same for any Throwable.
     */
    fun logErrorWithException(prefix: String, e: Exception, id: String) {
        Log.e(id, prefix + e)
    }

    /**
     * A null message is appended as the text "null".
     */
    fun appendExceptionMessage(
        e: Exception,
        stringBuilder: StringBuilder
    ): String {
        stringBuilder.append(e.message)
        return stringBuilder.toString()
    }

    /**
     * Passes key, a one-entry map of key1 to packName, and the four flags to
     * AnalyticsReporter.trackEvent; the order there differs from this method's parameter order.
     */
    fun trackEvent(
        key1: String,
        packName: String,
        key: String,
        isLook: Boolean,
        isLoad: Boolean,
        isCache: Boolean,
        isRn: Int
    ) {
        AnalyticsReporter.trackEvent(key, mapOf(key1 to packName), isLook, isLoad, isCache, isRn)
    }

    /**
     * Appends the exception's toString to impl, then returns c.D called with id, name and impl's
     * whole text.
     */
    fun formatExceptionWith(
        builder: Exception,
        impl: StringBuilder,
        id: Int,
        name: String
    ): String {
        impl.append(builder.toString())
        return c.D(id, name, impl.toString())
    }

    fun logErrorWithThrowable(prefix: String, t: Throwable, id: String) {
        Log.e(id, prefix + t)
    }

    fun concatStringInt(first: String, second: Int): String {
        return "$first$second"
    }

    fun mapULong(
        b: LongArray,
        version: Int,
        transform: (ULong) -> Any?
    ): Any? =
        transform(b.asULongArray()[version])


    fun concatStringIntString(first: String, second: Int, third: String): String {
        return "$first$second$third"
    }
    /**
     * Returns nothing; the caller reads the appended "first k adLogoWidth s2" text from sb.
     */
    fun appendIntsAndStrings(
        sb: StringBuilder,
        first: Int,
        k: String,
        adLogoWidth: Int,
        s2: String
    ) {
         sb
            .append(first)
            .append(k)
            .append(adLogoWidth)
            .append(s2)
    }

    /**
     * ("w", 3, "x", 40) gives "w3x40".
     */
    fun concatMixed(s1: String, number: Int, k: String, adLogoWidth: Int): String =
        "$s1${number}$k${adLogoWidth}"

    /**
     * The fragment is appended through its toString, or as "null" when absent, and the builder's
     * whole text is logged at debug level under TAG.
     */
    fun logFragment(
        sb: StringBuilder,
        fragment: Fragment?,
        TAG: String?
    ) {
        sb.append(fragment)
        Log.d(TAG, sb.toString())
    }

    fun concatStringLong(first: String, second: Long): String {
        return "$first$second"
    }

    fun appendCharSeq(
        sb: StringBuilder,
        first: String,
        k: Char,
        adLogoWidth: String
    ) {
        sb.append(first)
        sb.append(k)
        sb.append(adLogoWidth)
    }

    /**
     * A null uri prints as "null"; concatFragment and concatObject below treat null the same way.
     */
    fun concatUri(s1: String, uri: Uri?): String =
        "$s1$uri"

    fun appendThreeStrs(
        appendBuilder: StringBuilder,
        first: String,
        second: String,
        k: String
    ) {
        appendBuilder.append(first)
        appendBuilder.append(second)
        appendBuilder.append(k)
    }

    fun concatFragment(s1: String, fragment: Fragment?, s2: String): String =
        "$s1$fragment$s2"

    fun appendFourStrings(
        sb: StringBuilder,
        first: String,
        second: String,
        k: String,
        adLogoWidth: String
    ) {
        sb.append(first)
        sb.append(second)
        sb.append(k)
        sb.append(adLogoWidth)
    }

    fun concatObject(s1: String, message: Any?): String =
        "$s1$message"

    /**
     * Formats posId with the first pos args, truncated or null-padded as in formatChecked, and
     * sets the result on the TextView, so it must run on the thread that owns that view.
     */
    fun setFormattedText(
        args: Array<Any>,
        pos: Int,
        posId: String,
        allowEmptyArguments: String,
        visibility: TextView
    ) {
        visibility.text = posId.format(*args.copyOf(pos))
    }

    fun concatTwoStrings(first: String, second: String): String {
        return first + second
    }

    fun getBooleanFlag(
        dex: Flags.BooleanFlagField,
        installStatus: Int,
        otherIcon: String
    ): Boolean =
        dex.get(installStatus)

    /**
     * An index outside the sequence throws IndexOutOfBoundsException before transform is called.
     */
    fun mapChar(
        indicatorEnabled: CharSequence,
        index: Int,
        transform: (Char) -> Any?
    ): Any? =
        transform(indicatorEnabled[index])
    /**
     * The Short is read as unsigned, so -1 arrives as 65535u.
     */
    fun mapUShort(
        b:ShortArray,
        index: Int,
        transform: (UShort) -> Any?
    ): Any? =
        transform(b.asUShortArray()[index])

    fun concatThreeStrings(s1: String, k1: String, adLogoWidth: String): String {
        return s1 + k1 + adLogoWidth
    }

    fun getAppId(): String {
        val appId: String =  GDTADManager.getInstance().getAppStatus().getAPPID()
        return appId
    }

    fun concatFourStrings(s1: String, s2: String, s3: String, s4: String): String {
        return s1 + s2 + s3 + s4
    }

}
