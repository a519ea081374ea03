CREATE DATABASE IF NOT EXISTS worklink;
USE worklink;

CREATE TABLE IF NOT EXISTS worklink_company_branch (
	company_id BIGINT NOT NULL PRIMARY KEY,
	company_name VARCHAR(45),
	branch_name VARCHAR(45),
	number_of_shifts INT,
	shift_morning_start TIME,
	shift_morning_end TIME,
	shift_noon_start TIME,
	shift_noon_end TIME,
	shift_evening_start TIME,
	shift_evening_end TIME
);

CREATE TABLE IF NOT EXISTS worklink_employee (
	employee_id BIGINT NOT NULL PRIMARY KEY,
	company_id BIGINT NOT NULL,
	employee_name VARCHAR(45),
	user_name VARCHAR(45),
	password VARCHAR(45),
	email VARCHAR(45),
	phone VARCHAR(20),
	rank VARCHAR(20),
	permits VARCHAR(45)
);

CREATE TABLE IF NOT EXISTS worklink_shift (
	shift_id VARCHAR(45) NOT NULL PRIMARY KEY,
	shift_date DATE,
	type VARCHAR(20),
	company_id BIGINT,
	start_time TIME,
	end_time TIME
);

CREATE TABLE IF NOT EXISTS worklink_shift_id_and_employee (
	shift_id VARCHAR(45) NOT NULL,
	employee_id BIGINT NOT NULL,
	start_shift TIME,
	end_shift TIME,
	shift_type VARCHAR(20),
	shift_date DATE,
	company_id BIGINT
);

CREATE TABLE IF NOT EXISTS worklink_shift_requests (
	company_id BIGINT NOT NULL,
	employee_id BIGINT NOT NULL,
	employee_name VARCHAR(45),
	shift_date DATE,
	type VARCHAR(20),
	employee_permits VARCHAR(45)
);
