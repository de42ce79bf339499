-- 薪酬系统这几个面板用到的表(MariaDB)
set names utf8mb4;

create table pub_user (id varchar(30) primary key, code varchar(30), name varchar(50));
create table pub_corp_dept (id int primary key, name varchar(100), shortname varchar(100), linkcode varchar(100));
create table v_pub_user_post_1 (userid varchar(30), deptid int);
create table v_pub_user_role_1 (userid varchar(30), roleid int, rolename varchar(50));

create table pub_option (name varchar(100) primary key, value varchar(500));
insert into pub_option values ('部门领导查看绩效明细', 'N');
insert into pub_option values ('指定部门领导查看绩效明细', '''公司业务部'',''零售业务部'',''三农业务部''');

create table pub_templet_1_item (templetcode varchar(50), itemkey varchar(50), itemname varchar(50), listisshowable char(1), isdefaultquery char(1), showorder int);
insert into pub_templet_1_item values ('SAL_TARGET_CHECK_LOG_PERSON', 'checkdate', '考核月份', 'Y', '1', 1);
insert into pub_templet_1_item values ('EXCEL_TAB_31_CODE1', 'A', '姓名', 'Y', '2', 1);
insert into pub_templet_1_item values ('EXCEL_TAB_31_CODE1', 'B', '部门', 'Y', '2', 2);
insert into pub_templet_1_item values ('EXCEL_TAB_31_CODE1', 'C', '岗位', 'Y', '2', 3);
insert into pub_templet_1_item values ('EXCEL_TAB_31_CODE1', 'D', '薪酬', 'Y', '2', 4);
insert into pub_templet_1_item values ('THREE_ADJUST_ZZL_CODE1', 'name', '姓名', 'Y', '2', 1);
insert into pub_templet_1_item values ('THREE_ADJUST_ZZL_CODE1', 'code', '柜员号', 'Y', '2', 2);
insert into pub_templet_1_item values ('THREE_ADJUST_ZZL_CODE1', 'dept', '职称', 'Y', '2', 3);
insert into pub_templet_1_item values ('THREE_ADJUST_ZZL_CODE1', 'state', '贷款类型', 'Y', '2', 4);
insert into pub_templet_1_item values ('THREE_ADJUST_ZZL_CODE1', 'nei', '表内欠息', 'Y', '2', 5);
insert into pub_templet_1_item values ('THREE_ADJUST_ZZL_CODE1', 'wai', '表外欠息', 'Y', '2', 6);

-- 员工薪酬明细,A姓名 B部门 C岗位 D薪酬,month为两位
create table excel_tab_31 (year varchar(4), month varchar(2), A varchar(50), B varchar(100), C varchar(100), D decimal(18,2));
-- 三条线应收调整
create table excel_tab_3 (id int primary key auto_increment, year varchar(4), month varchar(2), name varchar(50), code varchar(30), dept varchar(50), state varchar(50), nei decimal(18,2), wai decimal(18,2));
create view v_excel_tab_3 as select * from excel_tab_3;

-- 考核与工作量
create table sal_target_check_log (id int primary key, checkdate varchar(7), state varchar(20));
create table sal_target_list (id int primary key, reportgroup varchar(100));
create table sal_dept_check_score (id int primary key, logid int, checkeddept int, targetid int, targetcode varchar(50), targettype varchar(50), checkscore decimal(18,2));
create table v_sal_personinfo (id varchar(30) primary key, name varchar(50), deptid int, deptname varchar(100), deptseq varchar(10), postseq varchar(10), isuncheck char(1), stationkind varchar(50));
create table sal_person_allot_money (id varchar(30) primary key, userid varchar(30), username varchar(50), logid int, money varchar(30), reportgroup varchar(100), datadate varchar(7), createtime varchar(19), createuser varchar(50));
create sequence S_SAL_PERSON_ALLOT_MONEY;
