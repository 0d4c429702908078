create table t_user (
    id varchar(32) primary key,
    name varchar(64) not null,
    age int,
    CREATE_BY varchar(64),
    CREATE_DATE timestamp,
    LAST_MODIFIED_BY varchar(64),
    LAST_MODIFIED_DATE timestamp
);
