/*
 * Stand-in for the native embedded database engine of the JDBC driver in com.ibm.db2e.jdbc.
 * That engine can't be had, so this library (libdb2ejdbc.so) answers every native method that the
 * driver calls, doing the real work on SQLite. Handles are ids into a table of its own, never
 * reused; each native returns a status (0 success, 1 success with a warning, 100 no data, -1
 * error, -2 invalid handle), hands its results back in fields of the calling Java object, and
 * records every failure as a diagnostic on its handle for SQLGetDiagRec.
 */
#include <jni.h>
#include <pthread.h>
#include <sqlite3.h>
#include <stdlib.h>
#include <string.h>
#include "com_ibm_db2e_jdbc_DB2eCol.h"
#include "com_ibm_db2e_jdbc_DB2eConnection.h"
#include "com_ibm_db2e_jdbc_DB2eDatabaseMetaData.h"
#include "com_ibm_db2e_jdbc_DB2eDriver.h"
#include "com_ibm_db2e_jdbc_DB2eError.h"
#include "com_ibm_db2e_jdbc_DB2ePreparedStatement.h"
#include "com_ibm_db2e_jdbc_DB2eResultSet.h"
#include "com_ibm_db2e_jdbc_DB2eStatement.h"

#define ENV 1
#define DBC 2
#define STMT 3

typedef struct {
    int type;                   /* ENV, DBC, STMT; 0 once freed */
    int parent;
    int diag;                   /* a diagnostic is recorded */
    char state[6];
    char msg[512];
    int code;
    /* connection */
    sqlite3 *db;
    int autocommit, timeout, fnformat, encoding;
    /* statement */
    sqlite3_stmt *st;
    unsigned char *bound;       /* per marker, 1-based: a value is bound */
    int attr[6];                /* scrollable, sensitivity, delete, read, dirty bit, reorg modes */
    int open, ncol, nrows, cur; /* the result, read into memory; cur 0 before first, nrows+1 after last */
    sqlite3_value **vals;
    int changes;
} H;

static H *tab;
static int ntab, cap;
/* The finalizers free handles on their own thread: one lock guards the table. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
#define LOCKED(call) do { pthread_mutex_lock(&lock); int rc_ = (call); \
    pthread_mutex_unlock(&lock); return rc_; } while (0)

static H *find(int id, int type) {
    return (id > 0 && id <= ntab && tab[id - 1].type == type) ? &tab[id - 1] : NULL;
}

/* A handle for a new call: its earlier diagnostic is cleared. */
static H *use(int id, int type) {
    H *h = find(id, type);
    if (h) h->diag = 0;
    return h;
}

static int fail(H *h, const char *state, const char *msg, int code) {
    h->diag = 1;
    strncpy(h->state, state, 5);
    h->state[5] = 0;
    strncpy(h->msg, msg, sizeof h->msg - 1);
    h->msg[sizeof h->msg - 1] = 0;
    h->code = code;
    return -1;
}

/* Records the connection's last SQLite error under the matching SQLSTATE. */
static int dberr(H *h, sqlite3 *db) {
    int x = sqlite3_extended_errcode(db);
    const char *m = sqlite3_errmsg(db), *st = "HY000";
    switch (x & 0xff) {
    case SQLITE_CONSTRAINT:
        st = x == SQLITE_CONSTRAINT_NOTNULL ? "23502" : x == SQLITE_CONSTRAINT_FOREIGNKEY ? "23503"
            : (x == SQLITE_CONSTRAINT_UNIQUE || x == SQLITE_CONSTRAINT_PRIMARYKEY) ? "23505" : "23000";
        break;
    case SQLITE_BUSY: case SQLITE_LOCKED: st = "HYT00"; break;
    case SQLITE_CANTOPEN: st = "08001"; break;
    case SQLITE_TOOBIG: st = "22001"; break;
    case SQLITE_RANGE: st = "07009"; break;
    case SQLITE_ERROR:
        st = strstr(m, "no such table") ? "42704" : strstr(m, "no such column") ? "42703"
            : strstr(m, "already exists") ? "42710"
            : (strstr(m, "syntax error") || strstr(m, "incomplete input")) ? "42601" : "42000";
        break;
    }
    return fail(h, st, m, x);
}

static int alloc(int type, int parent) {
    if (ntab == cap) {
        cap = cap ? 2 * cap : 64;
        tab = realloc(tab, cap * sizeof *tab);
    }
    H *h = &tab[ntab++];
    memset(h, 0, sizeof *h);
    h->type = type;
    h->parent = parent;
    h->autocommit = 1;
    return ntab;
}

/* The open connection of a statement. */
static H *conn(H *s) {
    H *c = find(s->parent, DBC);
    return c && c->db ? c : NULL;
}

static void closeResult(H *s) {
    for (int i = 0; i < s->nrows * s->ncol; i++) sqlite3_value_free(s->vals[i]);
    free(s->vals);
    s->vals = NULL;
    s->open = s->nrows = s->cur = 0;
    if (s->st) sqlite3_reset(s->st);
}

static void freeStmt(H *s) {
    closeResult(s);
    sqlite3_finalize(s->st);
    s->st = NULL;
    free(s->bound);
    s->bound = NULL;
}

/* ---- fields of the calling Java object ---- */

static jfieldID field(JNIEnv *e, jobject o, const char *name, const char *sig) {
    return (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), name, sig);
}
static void setInt(JNIEnv *e, jobject o, const char *n, jint v) { (*e)->SetIntField(e, o, field(e, o, n, "I"), v); }
static void setShort(JNIEnv *e, jobject o, const char *n, jshort v) { (*e)->SetShortField(e, o, field(e, o, n, "S"), v); }
static void setStr(JNIEnv *e, jobject o, const char *n, jstring v) {
    (*e)->SetObjectField(e, o, field(e, o, n, "Ljava/lang/String;"), v);
}

/* ---- text in the connection's encoding (null: the platform's) ---- */

static char *bytes(JNIEnv *e, jstring s, jstring enc, int *len) {
    if (!s) return NULL;
    jclass c = (*e)->FindClass(e, "java/lang/String");
    jbyteArray b = enc
        ? (*e)->CallObjectMethod(e, s, (*e)->GetMethodID(e, c, "getBytes", "(Ljava/lang/String;)[B"), enc)
        : (*e)->CallObjectMethod(e, s, (*e)->GetMethodID(e, c, "getBytes", "()[B"));
    if ((*e)->ExceptionCheck(e)) return NULL;
    int n = (*e)->GetArrayLength(e, b);
    char *p = malloc(n + 1);
    (*e)->GetByteArrayRegion(e, b, 0, n, (jbyte *)p);
    p[n] = 0;
    if (len) *len = n;
    return p;
}

/* n < 0: p ends at its NUL */
static jstring jstr(JNIEnv *e, const char *p, int n, jstring enc) {
    if (n < 0) n = (int)strlen(p);
    jbyteArray b = (*e)->NewByteArray(e, n);
    (*e)->SetByteArrayRegion(e, b, 0, n, (const jbyte *)p);
    jclass c = (*e)->FindClass(e, "java/lang/String");
    return enc ? (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "([BLjava/lang/String;)V"), b, enc)
               : (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "([B)V"), b);
}

/* ---- declared types: the driver's type codes, sizes and scales ---- */

/* what 0: type code (0 for no declared type), 1: size, 2: scale; -1 where the declaration gives none */
static int declared(const char *decl, int what) {
    static const struct { const char *name; int code; } exact[] = {
        {"SMALLINT", 5}, {"BIGINT", -5}, {"CHAR", 1}, {"CHARACTER", 1},
        {"DATE", 91}, {"TIME", 92}, {"TIMESTAMP", 93}};
    char t[64];
    int n = 0, code = 0, size = -1, scale = -1;
    if (!decl || !*decl) return what ? -1 : 0;
    while (*decl && *decl != '(' && n < 63) {
        char ch = *decl++;
        t[n++] = ch >= 'a' && ch <= 'z' ? ch - 32 : ch;
    }
    while (n && t[n - 1] == ' ') n--;
    t[n] = 0;
    if (*decl == '(') {
        size = atoi(decl + 1);
        const char *comma = strchr(decl, ',');
        if (comma) scale = atoi(comma + 1);
    }
    for (unsigned i = 0; i < sizeof exact / sizeof *exact; i++)
        if (!strcmp(t, exact[i].name)) code = exact[i].code;
    if (!code) /* SQLite's own affinity rules */
        code = strstr(t, "INT") ? 4 : (strstr(t, "CHAR") || strstr(t, "CLOB") || strstr(t, "TEXT")) ? 12
            : strstr(t, "BLOB") ? -98 : (strstr(t, "REAL") || strstr(t, "FLOA") || strstr(t, "DOUB")) ? 8 : 3;
    switch (code) {
    case 4: size = 10; scale = 0; break;
    case 5: size = 5; scale = 0; break;
    case -5: size = 19; scale = 0; break;
    case 8: size = 15; break;
    case 91: size = 10; break;
    case 92: size = 8; break;
    case 93: size = 26; break;
    }
    return what == 0 ? code : what == 1 ? size : scale;
}

/* db2e_type(decl, what): declared() for the catalog queries */
static void declaredFn(sqlite3_context *cx, int argc, sqlite3_value **v) {
    int what = sqlite3_value_int(v[1]), r = declared((const char *)sqlite3_value_text(v[0]), what);
    if (what && r < 0) sqlite3_result_null(cx);
    else sqlite3_result_int(cx, r);
}

/* Length of a value as text or bytes. */
static int vlen(sqlite3_value *v) {
    char buf[40];
    switch (sqlite3_value_type(v)) {
    case SQLITE_INTEGER: return (int)strlen(sqlite3_snprintf(40, buf, "%lld", sqlite3_value_int64(v)));
    case SQLITE_FLOAT: return (int)strlen(sqlite3_snprintf(40, buf, "%!.15g", sqlite3_value_double(v)));
    case SQLITE_NULL: return 0;
    default: return sqlite3_value_bytes(v);
    }
}

/* ---- running a statement ---- */

/* Runs the statement's compiled SQL, reading any rows into memory; sets nCol on self if given. */
static int run(JNIEnv *e, jobject self, H *s) {
    H *c = conn(s);
    if (!c) return fail(s, "08003", "Connection does not exist", 0);
    closeResult(s);
    if (!c->autocommit && sqlite3_get_autocommit(c->db) && sqlite3_exec(c->db, "BEGIN", 0, 0, 0))
        return dberr(s, c->db);
    int n = sqlite3_column_count(s->st), rc, room = 0, before = sqlite3_total_changes(c->db);
    s->ncol = n;
    while ((rc = sqlite3_step(s->st)) == SQLITE_ROW) {
        if ((s->nrows + 1) * n > room) {
            room = room ? 2 * room : 16 * n;
            s->vals = realloc(s->vals, room * sizeof *s->vals);
        }
        for (int i = 0; i < n; i++) s->vals[s->nrows * n + i] = sqlite3_value_dup(sqlite3_column_value(s->st, i));
        s->nrows++;
    }
    if (rc != SQLITE_DONE) {
        rc = dberr(s, c->db);
        closeResult(s);
        return rc;
    }
    sqlite3_reset(s->st);
    s->open = n > 0;
    s->changes = n ? s->nrows : sqlite3_total_changes(c->db) > before ? sqlite3_changes(c->db) : 0;
    if (self) setInt(e, self, "nCol", n);
    return 0;
}

/* Compiles sql as the statement's SQL. */
static int compile(H *s, const char *sql) {
    H *c = conn(s);
    if (!c) return fail(s, "08003", "Connection does not exist", 0);
    freeStmt(s);
    if (sqlite3_prepare_v2(c->db, sql, -1, &s->st, NULL) != SQLITE_OK) return dberr(s, c->db);
    if (!s->st) return fail(s, "42601", "The statement is empty", 0);
    s->bound = calloc(sqlite3_bind_parameter_count(s->st) + 1, 1);
    return 0;
}

/* Compiles sql, given in the connection's encoding. */
static int prepare(JNIEnv *e, H *s, jstring sql, jstring enc) {
    char *text = bytes(e, sql, enc, NULL);
    int rc = compile(s, text ? text : "");
    free(text);
    return rc;
}

/* Runs a catalog query with its name patterns bound as parameters. */
static int catalog(JNIEnv *e, jint h, const char *sql, jstring p1, jstring p2, jstring enc) {
    H *s = use(h, STMT);
    int rc;
    if (!s) return -2;
    if ((rc = compile(s, sql))) return rc;
    jstring p[2] = {p1, p2};
    for (int i = 0; i < 2; i++) {
        int n;
        char *v = bytes(e, p[i], enc, &n);
        if (v) sqlite3_bind_text(s->st, i + 1, v, n, SQLITE_TRANSIENT);
        free(v);
    }
    return run(e, NULL, s);
}

/* The value at column col of the current row. */
static sqlite3_value *cell(H *s, int col, int *rc) {
    if (!s->open || s->cur < 1 || s->cur > s->nrows) *rc = fail(s, "24000", "Invalid cursor state", 0);
    else if (col < 1 || col > s->ncol) *rc = fail(s, "07009", "Invalid descriptor index", 0);
    else return s->vals[(s->cur - 1) * s->ncol + col - 1];
    return NULL;
}

/* ---- DB2eDriver ---- */

static int allocHandle(JNIEnv *e, jobject self, int type, int parent) {
    H *p = NULL;
    int id = 0, err = 0;
    if (type == ENV) id = alloc(ENV, 0);
    else if (type == DBC && (p = use(parent, ENV))) id = alloc(DBC, parent);
    else if (type == STMT && (p = use(parent, DBC))) {
        if (p->db) id = alloc(STMT, parent);
        else err = fail(p, "08003", "Connection does not exist", 0);
    } else err = -2;
    setInt(e, self, "nError", err);
    return id;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDriver_SQLAllocHandle(JNIEnv *e, jobject self, jint type, jint parent) {
    LOCKED(allocHandle(e, self, type, parent));
}

static int freeHandle(int type, int id) {
    H *h = find(id, type);
    if (!h) return -2;
    if (type == DBC && h->db) {
        for (int i = 0; i < ntab; i++)
            if (tab[i].type == STMT && tab[i].parent == id) freeStmt(&tab[i]);
        sqlite3_close(h->db);
    }
    if (type == STMT) freeStmt(h);
    h->type = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDriver_SQLFreeHandle(JNIEnv *e, jobject self, jint type, jint h) {
    LOCKED(freeHandle(type, h));
}

/* ---- DB2eConnection ---- */

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_getDefaultEncoding(JNIEnv *e, jobject self) {
    return 1; /* SQLite keeps its text in UTF-8 */
}

static int connectDb(JNIEnv *e, jint h, jstring dsn, jstring enc) {
    H *c = use(h, DBC);
    if (!c) return -2;
    if (c->db) return fail(c, "08002", "Connection name in use", 0);
    char *path = bytes(e, dsn, enc, NULL);
    int rc = sqlite3_open_v2(path ? path : "", &c->db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE, NULL);
    free(path);
    if (rc != SQLITE_OK) {
        rc = c->db ? dberr(c, c->db) : fail(c, "08001", "Out of memory", rc);
        sqlite3_close(c->db);
        c->db = NULL;
        return rc;
    }
    sqlite3_extended_result_codes(c->db, 1);
    sqlite3_busy_timeout(c->db, c->timeout * 1000);
    sqlite3_exec(c->db, "PRAGMA foreign_keys = ON", 0, 0, 0);
    sqlite3_create_function(c->db, "db2e_type", 2, SQLITE_UTF8 | SQLITE_DETERMINISTIC, NULL, declaredFn, NULL, NULL);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLConnect(JNIEnv *e, jobject self, jint h,
        jstring dsn, jstring uid, jstring pwd, jstring enc) {
    LOCKED(connectDb(e, h, dsn, enc));
}

static int endTran(H *c, const char *sql) {
    if (c->db && !sqlite3_get_autocommit(c->db) && sqlite3_exec(c->db, sql, 0, 0, 0)) return dberr(c, c->db);
    return 0;
}

static int setConnectAttr(jint h, jint attr, jint v) {
    H *c = use(h, DBC);
    if (!c) return -2;
    switch (attr) {
    case 102: {
        int rc = v ? endTran(c, "COMMIT") : 0;
        if (!rc) c->autocommit = v;
        return rc;
    }
    case 103:
        c->timeout = v;
        if (c->db) sqlite3_busy_timeout(c->db, v * 1000);
        return 0;
    case 204: c->fnformat = v; return 0;
    case 205: c->encoding = v; return 0;
    }
    return fail(c, "HY092", "Invalid attribute/option identifier", 0);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLSetConnectAttr(JNIEnv *e, jobject self, jint h,
        jint attr, jint v, jint len) {
    LOCKED(setConnectAttr(h, attr, v));
}

static int getConnectAttr(JNIEnv *e, jobject self, jint h, jint attr) {
    H *c = use(h, DBC);
    if (!c) return -2;
    int v;
    switch (attr) {
    case 102: v = c->autocommit; break;
    case 103: v = c->timeout; break;
    case 204: v = c->fnformat; break;
    case 205: v = c->encoding; break;
    default: return fail(c, "HY092", "Invalid attribute/option identifier", 0);
    }
    setInt(e, self, "attrVal", v);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLGetConnectAttr(JNIEnv *e, jobject self, jint h, jint attr) {
    LOCKED(getConnectAttr(e, self, h, attr));
}

static int endTranH(jint h, jint type) {
    H *c = use(h, DBC);
    if (!c) return -2;
    return endTran(c, type == 0 ? "COMMIT" : "ROLLBACK");
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLEndTran(JNIEnv *e, jobject self, jint h, jint type) {
    LOCKED(endTranH(h, type));
}

static int prepareH(JNIEnv *e, jint h, jstring sql, jstring enc) {
    H *s = use(h, STMT);
    return s ? prepare(e, s, sql, enc) : -2;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLPrepare(JNIEnv *e, jobject self, jint h, jstring sql, jstring enc) {
    LOCKED(prepareH(e, h, sql, enc));
}

/* ---- DB2eStatement ---- */

static int execDirect(JNIEnv *e, jobject self, jint h, jstring sql, jstring enc) {
    H *s = use(h, STMT);
    if (!s) return -2;
    int rc = prepare(e, s, sql, enc);
    return rc ? rc : run(e, self, s);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLExecDirect(JNIEnv *e, jobject self, jint h, jstring sql, jstring enc) {
    LOCKED(execDirect(e, self, h, sql, enc));
}

static int rowCount(JNIEnv *e, jobject self, jint h) {
    H *s = use(h, STMT);
    if (!s) return -2;
    setInt(e, self, "nRow", s->changes);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLRowCount(JNIEnv *e, jobject self, jint h) {
    LOCKED(rowCount(e, self, h));
}

static int closeStmt(jint h) {
    H *s = use(h, STMT);
    if (!s) return -2;
    closeResult(s);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLCloseStmt(JNIEnv *e, jobject self, jint h) {
    LOCKED(closeStmt(h));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLFreeStmt(JNIEnv *e, jobject self, jint h) {
    LOCKED(freeHandle(STMT, h));
}

/* Slot of a statement attribute kept per statement, or -1. */
static int attrSlot(int attr) {
    return attr == -1 ? 0 : attr == -2 ? 1 : attr >= 200 && attr <= 203 ? attr - 198 : -1;
}

static int setStmtAttr(jint h, jint attr, jint v) {
    H *s = use(h, STMT);
    if (!s) return -2;
    if (attrSlot(attr) < 0) return fail(s, "HY092", "Invalid attribute/option identifier", 0);
    s->attr[attrSlot(attr)] = v;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLSetStmtAttr(JNIEnv *e, jobject self, jint h, jint attr, jint v) {
    LOCKED(setStmtAttr(h, attr, v));
}

static int getStmtAttr(JNIEnv *e, jobject self, jint h, jint attr) {
    H *s = use(h, STMT);
    if (!s) return -2;
    int onRow = s->cur >= 1 && s->cur <= s->nrows, v;
    if (attr == 14) v = onRow ? s->cur : 0;
    else if (attr == 204) v = onRow ? s->cur : s->cur == 0 ? -1 : -2;
    else if (attrSlot(attr) >= 0) v = s->attr[attrSlot(attr)];
    else return fail(s, "HY092", "Invalid attribute/option identifier", 0);
    setInt(e, self, "attrVal", v);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLGetStmtAttr(JNIEnv *e, jobject self, jint h, jint attr) {
    LOCKED(getStmtAttr(e, self, h, attr));
}

/* ---- DB2ePreparedStatement ---- */

/* Statement h if its marker idx (1-based) can be bound; else NULL, with *rc set. */
static H *marker(jint h, jint idx, int *rc) {
    H *s = use(h, STMT);
    if (!s) *rc = -2;
    else if (!s->st) *rc = fail(s, "HY010", "Function sequence error", 0);
    else if (idx < 1 || idx > sqlite3_bind_parameter_count(s->st)) *rc = fail(s, "07009", "Invalid descriptor index", 0);
    else return s;
    return NULL;
}

/* Ends a bind with SQLite's result rc. The marker's slots in the driver's arrays record the
   statement, the length and the indicator: what SQLClear needs to release the value. */
static int bound(JNIEnv *e, H *s, jint h, jint idx, int rc, jintArray addr, jintArray len, jintArray inds,
        jint n, jint ind) {
    if (rc != SQLITE_OK) return dberr(s, sqlite3_db_handle(s->st));
    s->bound[idx] = 1;
    (*e)->SetIntArrayRegion(e, addr, idx - 1, 1, &h);
    (*e)->SetIntArrayRegion(e, len, idx - 1, 1, &n);
    (*e)->SetIntArrayRegion(e, inds, idx - 1, 1, &ind);
    return 0;
}

/* An indicator of -1 binds NULL. */
static int bindInt(JNIEnv *e, jint h, jint idx, jlong v, jintArray a, jintArray l, jintArray i, jint ind) {
    int rc;
    H *s = marker(h, idx, &rc);
    if (!s) return rc;
    return bound(e, s, h, idx, ind == -1 ? sqlite3_bind_null(s->st, idx) : sqlite3_bind_int64(s->st, idx, v),
        a, l, i, 8, ind);
}

static int bindDouble(JNIEnv *e, jint h, jint idx, jdouble v, jintArray a, jintArray l, jintArray i, jint ind) {
    int rc;
    H *s = marker(h, idx, &rc);
    if (!s) return rc;
    return bound(e, s, h, idx, ind == -1 ? sqlite3_bind_null(s->st, idx) : sqlite3_bind_double(s->st, idx, v),
        a, l, i, 8, ind);
}

static int bindString(JNIEnv *e, jint h, jint idx, jstring v, jintArray a, jintArray l, jintArray i, jint ind,
        jstring enc) {
    int rc, n = 0;
    H *s = marker(h, idx, &rc);
    if (!s) return rc;
    char *p = ind == -1 ? NULL : bytes(e, v, enc, &n);
    if (ind != -1 && !p) return -1; /* an unknown encoding: Java's exception is pending */
    rc = bound(e, s, h, idx, p ? sqlite3_bind_text(s->st, idx, p, n, SQLITE_TRANSIENT) : sqlite3_bind_null(s->st, idx),
        a, l, i, n, ind);
    free(p);
    return rc;
}

/* For bytes the indicator is the length. */
static int bindBytes(JNIEnv *e, jint h, jint idx, jbyteArray v, jintArray a, jintArray l, jintArray i, jint ind) {
    int rc;
    H *s = marker(h, idx, &rc);
    if (!s) return rc;
    if (ind == -1) rc = sqlite3_bind_null(s->st, idx);
    else {
        jbyte *p = (*e)->GetByteArrayElements(e, v, NULL);
        rc = sqlite3_bind_blob(s->st, idx, p, ind, SQLITE_TRANSIENT);
        (*e)->ReleaseByteArrayElements(e, v, p, JNI_ABORT);
    }
    return bound(e, s, h, idx, rc, a, l, i, ind == -1 ? 0 : ind, ind);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLBindSmallInt(JNIEnv *e, jobject self, jint h,
        jint idx, jint v, jintArray a, jintArray l, jintArray i, jint type, jint prev, jint ind) {
    LOCKED(bindInt(e, h, idx, v, a, l, i, ind));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLBindInteger(JNIEnv *e, jobject self, jint h,
        jint idx, jint v, jintArray a, jintArray l, jintArray i, jint type, jint prev, jint ind) {
    LOCKED(bindInt(e, h, idx, v, a, l, i, ind));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLBindBigInt(JNIEnv *e, jobject self, jint h,
        jint idx, jlong v, jintArray a, jintArray l, jintArray i, jint type, jint prev, jint ind) {
    LOCKED(bindInt(e, h, idx, v, a, l, i, ind));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLBindDouble(JNIEnv *e, jobject self, jint h,
        jint idx, jdouble v, jintArray a, jintArray l, jintArray i, jint type, jint prev, jint ind) {
    LOCKED(bindDouble(e, h, idx, v, a, l, i, ind));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLBindString(JNIEnv *e, jobject self, jint h,
        jint idx, jstring v, jintArray a, jintArray l, jintArray i, jint type, jint prev, jint ind, jstring enc) {
    LOCKED(bindString(e, h, idx, v, a, l, i, ind, enc));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLBindBytes(JNIEnv *e, jobject self, jint h,
        jint idx, jbyteArray v, jintArray a, jintArray l, jintArray i, jint type, jint prev, jint ind) {
    LOCKED(bindBytes(e, h, idx, v, a, l, i, ind));
}

/* Releases the values of the first n markers: each needs a new bind before the next execute. */
static int clearMarkers(JNIEnv *e, jint n, jintArray addr, jintArray len, jintArray inds) {
    jint *a = (*e)->GetIntArrayElements(e, addr, NULL), zero = 0;
    for (int i = 0; i < n; i++) {
        H *s = find(a[i], STMT);
        if (s && s->st && i < sqlite3_bind_parameter_count(s->st)) {
            sqlite3_bind_null(s->st, i + 1);
            s->bound[i + 1] = 0;
        }
        a[i] = 0;
        (*e)->SetIntArrayRegion(e, len, i, 1, &zero);
        (*e)->SetIntArrayRegion(e, inds, i, 1, &zero);
    }
    (*e)->ReleaseIntArrayElements(e, addr, a, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLClear(JNIEnv *e, jobject self, jint n,
        jintArray addr, jintArray len, jintArray inds) {
    LOCKED(clearMarkers(e, n, addr, len, inds));
}

static int execute(JNIEnv *e, jobject self, jint h) {
    H *s = use(h, STMT);
    if (!s) return -2;
    if (!s->st) return fail(s, "HY010", "Function sequence error", 0);
    for (int i = 1; i <= sqlite3_bind_parameter_count(s->st); i++)
        if (!s->bound[i]) return fail(s, "07002", "A parameter marker has no value bound", 0);
    return run(e, self, s);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLExecute(JNIEnv *e, jobject self, jint h) {
    LOCKED(execute(e, self, h));
}

/* ---- DB2eResultSet ---- */

static int fetchScroll(jint h, jint orientation, jint offset) {
    H *s = use(h, STMT);
    if (!s) return -2;
    if (!s->open) return fail(s, "24000", "Invalid cursor state", 0);
    int n = s->nrows, t;
    switch (orientation) {
    case 1: t = s->cur + 1; break;
    case 2: t = 1; break;
    case 3: t = n; break;
    case 4: t = s->cur - 1; break;
    case 5: t = offset < 0 ? n + offset + 1 : offset; break;
    case 6: t = s->cur + offset; break;
    default: return fail(s, "HY106", "Fetch type out of range", 0);
    }
    s->cur = t < 1 ? 0 : t > n ? n + 1 : t;
    return t < 1 || t > n ? 100 : 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eResultSet_SQLFetchScroll(JNIEnv *e, jobject self, jint h,
        jint orientation, jint offset) {
    LOCKED(fetchScroll(h, orientation, offset));
}

/* The engine's one text form of a TIMESTAMP, yyyy-mm-dd-hh.mm.ss.ffffff, in buf, from yyyy-mm-dd hh:mm:ss
   or yyyy-mm-dd-hh.mm.ss with 0 to 6 fraction digits; NULL for text of another length. */
static const char *timestamp(const char *v, char *buf) {
    size_t n = strlen(v);
    if (n < 19 || n > 26 || (n > 19 && v[19] != '.')) return NULL;
    memcpy(buf, v, n);
    strcpy(buf + n, ".000000" + (n - 19));
    buf[10] = '-';
    buf[13] = buf[16] = '.';
    return buf;
}

/* The text of a value, cut to maxLen characters (which gives 1); a DECIMAL with a declared scale
   shows that many places, and a TIMESTAMP's text comes in the engine's form. */
static int getString(JNIEnv *e, jobject self, jint h, jint col, jint maxLen, jstring enc) {
    H *s = use(h, STMT);
    int rc = 0;
    if (!s) return -2;
    sqlite3_value *v = cell(s, col, &rc);
    if (!v) return rc;
    if (sqlite3_value_type(v) == SQLITE_NULL) {
        setStr(e, self, "strData", NULL);
        setInt(e, self, "nRetSize", -1);
        return 0;
    }
    const char *decl = sqlite3_column_decltype(s->st, col - 1);
    int code = declared(decl, 0), scale = declared(decl, 2), t = sqlite3_value_type(v);
    char buf[64];
    const char *p = code == 3 && scale >= 0 && (t == SQLITE_INTEGER || t == SQLITE_FLOAT)
        ? sqlite3_snprintf(sizeof buf, buf, "%.*f", scale, sqlite3_value_double(v))
        : code == 93 && t == SQLITE_TEXT ? timestamp((const char *)sqlite3_value_text(v), buf) : NULL;
    if (!p) p = (const char *)sqlite3_value_text(v);
    jstring str = jstr(e, p, p == buf ? -1 : sqlite3_value_bytes(v), enc);
    if (!str) return -1;
    int n = (*e)->GetStringLength(e, str);
    if (n > maxLen) {
        jclass c = (*e)->FindClass(e, "java/lang/String");
        str = (*e)->CallObjectMethod(e, str, (*e)->GetMethodID(e, c, "substring", "(II)Ljava/lang/String;"), 0, maxLen);
        if ((*e)->ExceptionCheck(e)) return -1;
        rc = 1;
        fail(s, "01004", "String data, right truncated", 0);
    }
    setStr(e, self, "strData", str);
    setInt(e, self, "nRetSize", rc ? maxLen : n);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eResultSet_SQLGetStringData(JNIEnv *e, jobject self, jint h,
        jint col, jint maxLen, jstring enc) {
    LOCKED(getString(e, self, h, col, maxLen, enc));
}

/* type 'I' int, 'S' short, 'J' long, 'D' double */
static int getNumber(JNIEnv *e, jobject self, jint h, jint col, char type) {
    H *s = use(h, STMT);
    int rc = 0;
    if (!s) return -2;
    sqlite3_value *v = cell(s, col, &rc);
    if (!v) return rc;
    int null = sqlite3_value_type(v) == SQLITE_NULL;
    switch (type) {
    case 'I': (*e)->SetIntField(e, self, field(e, self, "nInt", "I"), sqlite3_value_int(v)); break;
    case 'S': (*e)->SetShortField(e, self, field(e, self, "sShort", "S"), (jshort)sqlite3_value_int(v)); break;
    case 'J': (*e)->SetLongField(e, self, field(e, self, "lLong", "J"), sqlite3_value_int64(v)); break;
    case 'D': (*e)->SetDoubleField(e, self, field(e, self, "dDouble", "D"), sqlite3_value_double(v)); break;
    }
    setInt(e, self, "nRetSize", null ? -1 : type == 'S' ? 2 : type == 'I' ? 4 : 8);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eResultSet_SQLGetIntData(JNIEnv *e, jobject self, jint h, jint col) {
    LOCKED(getNumber(e, self, h, col, 'I'));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eResultSet_SQLGetShortData(JNIEnv *e, jobject self, jint h, jint col) {
    LOCKED(getNumber(e, self, h, col, 'S'));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eResultSet_SQLGetLongData(JNIEnv *e, jobject self, jint h, jint col) {
    LOCKED(getNumber(e, self, h, col, 'J'));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eResultSet_SQLGetDoubleData(JNIEnv *e, jobject self, jint h, jint col) {
    LOCKED(getNumber(e, self, h, col, 'D'));
}

/* Copies up to len bytes into data; nRetSize is the whole length, and a longer value gives 1. */
static int getBytes(JNIEnv *e, jobject self, jint h, jint col, jbyteArray data, jint len) {
    H *s = use(h, STMT);
    int rc = 0;
    if (!s) return -2;
    sqlite3_value *v = cell(s, col, &rc);
    if (!v) return rc;
    if (sqlite3_value_type(v) == SQLITE_NULL) {
        setInt(e, self, "nRetSize", -1);
        return 0;
    }
    const void *p = sqlite3_value_blob(v);
    int n = sqlite3_value_bytes(v);
    (*e)->SetByteArrayRegion(e, data, 0, n < len ? n : len, p);
    setInt(e, self, "nRetSize", n);
    return n > len ? fail(s, "01004", "String data, right truncated", 0), 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eResultSet_SQLGetByteData(JNIEnv *e, jobject self, jint h, jint col,
        jbyteArray data, jint len) {
    LOCKED(getBytes(e, self, h, col, data, len));
}

/* ---- DB2eCol ---- */

/* Type, size and scale from the declared type; without one, from the values of the result. */
static int describeCol(JNIEnv *e, jobject self, jint h, jshort col, jstring enc) {
    H *s = use(h, STMT);
    if (!s) return -2;
    if (!s->st || col < 1 || col > sqlite3_column_count(s->st)) return fail(s, "07009", "Invalid descriptor index", 0);
    int i = col - 1, nullable = 2, notnull = 0, pk = 0, longest = 0;
    const char *decl = sqlite3_column_decltype(s->st, i), *table = sqlite3_column_table_name(s->st, i);
    int type = declared(decl, 0), size = declared(decl, 1), scale = declared(decl, 2);
    for (int r = 0; r < s->nrows; r++) {
        sqlite3_value *v = s->vals[r * s->ncol + i];
        int t = sqlite3_value_type(v);
        if (!type && t != SQLITE_NULL) {
            type = t == SQLITE_INTEGER ? 4 : t == SQLITE_FLOAT ? 8 : t == SQLITE_BLOB ? -98 : 12;
            size = declared(type == 4 ? "INTEGER" : type == 8 ? "DOUBLE" : "", 1);
        }
        if (vlen(v) > longest) longest = vlen(v);
    }
    if (table && !sqlite3_table_column_metadata(sqlite3_db_handle(s->st), sqlite3_column_database_name(s->st, i),
            table, sqlite3_column_origin_name(s->st, i), NULL, NULL, &notnull, &pk, NULL))
        nullable = notnull || pk ? 0 : 1;
    const char *name = sqlite3_column_name(s->st, i);
    setStr(e, self, "colName", jstr(e, name, -1, enc));
    setShort(e, self, "colType", type ? type : 12);
    setInt(e, self, "colSize", size < 0 ? longest : size);
    setShort(e, self, "colDecimal", scale < 0 ? 0 : scale);
    setShort(e, self, "colNullable", nullable);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eCol_SQLDescribeCol(JNIEnv *e, jobject self, jint h, jshort col, jstring enc) {
    LOCKED(describeCol(e, self, h, col, enc));
}

/* ---- DB2eError ---- */

static int getDiagRec(JNIEnv *e, jobject self, jint type, jint h, jstring enc) {
    H *x = find(h, type);
    if (!x) return -2;
    if (!x->diag) return 100;
    setStr(e, self, "strSQLSTATE", jstr(e, x->state, -1, enc));
    setStr(e, self, "strSQLMSG", jstr(e, x->msg, -1, enc));
    setInt(e, self, "nSQLCODE", x->code);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eError_SQLGetDiagRec(JNIEnv *e, jobject self, jint type, jint h, jstring enc) {
    LOCKED(getDiagRec(e, self, type, h, enc));
}

/* ---- DB2eDatabaseMetaData ---- */

static int getInfo(JNIEnv *e, jobject self, jint h, jshort info, jstring enc) {
    H *c = use(h, DBC);
    if (!c) return -2;
    if (!c->db) return fail(c, "08003", "Connection does not exist", 0);
    const char *str = NULL;
    int v = 0; /* 0: no limit */
    switch (info) {
    case 14: str = "\\"; break;
    case 17: str = "SQLite"; break;
    case 18: str = sqlite3_libversion(); break;
    case 29: str = "\""; break;
    case 0: case 1: case 30: case 35: case 102: case 107: break;
    case 46: v = 2; break;  /* SQL_TC_ALL: DDL and DML in transactions */
    case 72: v = 8; break;  /* SQL_TXN_SERIALIZABLE */
    case 97: case 98: case 99: case 100: v = sqlite3_limit(c->db, SQLITE_LIMIT_COLUMN, -1); break;
    case 104: case 108: case 112: v = sqlite3_limit(c->db, SQLITE_LIMIT_LENGTH, -1); break;
    case 105: v = sqlite3_limit(c->db, SQLITE_LIMIT_SQL_LENGTH, -1); break;
    case 106: v = 64; break; /* SQLite joins at most 64 tables */
    default: return fail(c, "HY096", "Invalid information type", 0);
    }
    if (str) setStr(e, self, "strInfo", jstr(e, str, -1, enc));
    else setInt(e, self, "nInfo", v);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLGetInfo(JNIEnv *e, jobject self, jint h,
        jshort info, jstring enc) {
    LOCKED(getInfo(e, self, h, info, enc));
}

#define USER_TABLES "m.type IN ('table', 'view') AND m.name NOT LIKE 'sqlite\\_%' ESCAPE '\\' " \
    "AND m.name LIKE coalesce(?1, '%') ESCAPE '\\' "

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLTables(JNIEnv *e, jobject self, jint h,
        jstring table, jstring types, jstring enc) {
    LOCKED(catalog(e, h,
        "SELECT NULL, NULL, m.name, upper(m.type) AS t, NULL FROM sqlite_master m WHERE " USER_TABLES
        "AND (?2 IS NULL OR instr(',' || ?2 || ',', ',' || upper(m.type) || ',') > 0) ORDER BY t, m.name",
        table, types, enc));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLColumns(JNIEnv *e, jobject self, jint h,
        jstring table, jstring column, jstring enc) {
    LOCKED(catalog(e, h,
        "SELECT NULL, NULL, m.name, p.name, db2e_type(p.type, 0), upper(trim(substr(p.type, 1, instr(p.type || '(', '(') - 1))), "
        "db2e_type(p.type, 1), NULL, db2e_type(p.type, 2), 10, CASE WHEN p.\"notnull\" OR p.pk THEN 0 ELSE 1 END, NULL, "
        "p.dflt_value, db2e_type(p.type, 0), NULL, CASE WHEN db2e_type(p.type, 0) IN (1, 12) THEN db2e_type(p.type, 1) END, "
        "p.cid + 1, CASE WHEN p.\"notnull\" OR p.pk THEN 'NO' ELSE 'YES' END "
        "FROM sqlite_master m JOIN pragma_table_info(m.name) p WHERE " USER_TABLES
        "AND p.name LIKE coalesce(?2, '%') ESCAPE '\\' ORDER BY m.name, p.cid",
        table, column, enc));
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLPrimaryKeys(JNIEnv *e, jobject self, jint h,
        jstring table, jstring enc) {
    LOCKED(catalog(e, h,
        "SELECT NULL, NULL, m.name, p.name, p.pk, NULL FROM sqlite_master m JOIN pragma_table_info(m.name) p "
        "WHERE m.type = 'table' AND m.name = ?1 AND p.pk > 0 ORDER BY p.name",
        table, NULL, enc));
}

#define RULE(r) "CASE " r " WHEN 'CASCADE' THEN 0 WHEN 'RESTRICT' THEN 1 WHEN 'SET NULL' THEN 2 " \
    "WHEN 'SET DEFAULT' THEN 4 ELSE 3 END, "

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLForeignKeys(JNIEnv *e, jobject self, jint h,
        jstring table, jstring enc) {
    LOCKED(catalog(e, h,
        "SELECT NULL, NULL, f.\"table\", coalesce(f.\"to\", (SELECT k.name FROM pragma_table_info(f.\"table\") k "
        "WHERE k.pk = f.seq + 1)), NULL, NULL, m.name, f.\"from\", f.seq + 1, " RULE("f.on_update") RULE("f.on_delete")
        "NULL, NULL, 7 FROM sqlite_master m JOIN pragma_foreign_key_list(m.name) f "
        "WHERE m.type = 'table' AND m.name = ?1 ORDER BY f.\"table\", f.seq",
        table, NULL, enc));
}
