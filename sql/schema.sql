-- Tables that the tools read and fill but do not create (PostgreSQL).
-- The DTS_MATCH_NORM<spec_id> tables are made by MatchNormTable.

CREATE TABLE DTS_MATCH_SPEC (
    spec_id INTEGER PRIMARY KEY,
    spec_name VARCHAR(255) NOT NULL
);

CREATE TABLE DTS_MATCH (
    key_num INTEGER PRIMARY KEY,
    spec_id INTEGER NOT NULL REFERENCES DTS_MATCH_SPEC (spec_id),
    concept_gid BIGINT,
    str VARCHAR(4000) NOT NULL,
    namespace_id INTEGER,
    match_id BIGINT,
    match_id_type CHAR(1) NOT NULL,
    pt VARCHAR(4000)
);
CREATE INDEX DTS_MATCH_spec_idx ON DTS_MATCH (spec_id);

-- Read by position: upperword, word, category, base, form.
CREATE TABLE LEX_DICTIONARY (
    upperword VARCHAR(255) NOT NULL,
    word VARCHAR(255) NOT NULL,
    category VARCHAR(20) NOT NULL,
    base VARCHAR(255) NOT NULL,
    form INTEGER NOT NULL
);

-- Read by position: word, code.
CREATE TABLE WORD_DICTIONARY (
    word VARCHAR(255) NOT NULL,
    code VARCHAR(20)
);
